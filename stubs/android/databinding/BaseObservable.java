// Stand-in for android.databinding.BaseObservable of the data binding runtime
// (com.android.databinding:library 3.1.4, not served). Observable and CallbackRegistry come from
// the served baseLibrary 3.1.4.
package android.databinding;

/**
 * An Observable that keeps its property callbacks in a CallbackRegistry. The registry is transient
 * so that models extending this class (UGCFeedAsset) are serialized and parsed by Gson without it.
 */
public class BaseObservable implements Observable {

    private static final CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void> NOTIFIER =
            new CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void>() {
                @Override
                public void onNotifyCallback(OnPropertyChangedCallback callback, Observable sender,
                                             int fieldId, Void unused) {
                    callback.onPropertyChanged(sender, fieldId);
                }
            };

    private transient CallbackRegistry<OnPropertyChangedCallback, Observable, Void> callbacks;

    public BaseObservable() {
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        synchronized (this) {
            if (callbacks == null) {
                callbacks = new CallbackRegistry<>(NOTIFIER);
            }
        }
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        CallbackRegistry<OnPropertyChangedCallback, Observable, Void> registry;
        synchronized (this) {
            registry = callbacks;
        }
        if (registry != null) {
            registry.remove(callback);
        }
    }

    /**
     * Tells every registered callback that the property with this BR id changed; 0 stands for the
     * whole object.
     */
    public void notifyPropertyChanged(int fieldId) {
        // The library's BaseObservable also has notifyChange(), which notifies with id 0; this
        // stub has only notifyPropertyChanged, so callers pass 0 themselves.
        CallbackRegistry<OnPropertyChangedCallback, Observable, Void> registry;
        synchronized (this) {
            registry = callbacks;
        }
        if (registry != null) {
            registry.notifyCallbacks(this, fieldId, null);
        }
    }
}
