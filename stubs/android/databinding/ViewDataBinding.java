// Stand-in for android.databinding.ViewDataBinding of the data binding runtime
// (com.android.databinding:library 3.1.4, not served): the base of the generated binding classes,
// with the members they and the app call.
package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.mimeza.R;

import java.lang.ref.WeakReference;

/**
 * Base of every binding class. The subclass constructor finds its views with mapBindings, marks
 * its root with setRootTag and invalidates itself; the rebind that follows runs on the main looper
 * (posted there, so under Robolectric's paused looper it runs when the test idles the main looper)
 * or at once through executePendingBindings. A binding included in another one hands its rebinds
 * to that container, which runs them through executeBindingsOn.
 */
public abstract class ViewDataBinding extends BaseObservable {

    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout";
    private static final String INCLUDE_TAG_SUFFIX = "_0";

    private final View root;
    private final PropertyListener[] localFieldObservers;
    /**
     * Always bound to the main looper, unlike the library, which takes the Looper of the thread
     * that builds the binding and, on API 16 and up, posts rebinds as Choreographer frame
     * callbacks instead of Handler messages.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                pendingRebind = false;
            }
            // Runs whether or not the root is attached to a window, unlike the library, which on
            // API 19 and up waits until the root is reattached before rebinding.
            executePendingBindings();
        }
    };
    private ViewDataBinding containingBinding;
    private boolean pendingRebind;
    private boolean executingPendingBindings;

    /**
     * Calls nothing on the subclass: its fields are not yet initialised here.
     *
     * @param localFieldCount the number of observable slots the subclass registers through
     *                        updateRegistration
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        // bindingComponent is dropped and the thread is not checked here, unlike the library,
        // which keeps the component and throws IllegalStateException when the constructing thread
        // has no Looper.
        this.root = root;
        this.localFieldObservers = new PropertyListener[localFieldCount];
    }

    /** The outermost view of the bound layout. */
    public View getRoot() {
        return root;
    }

    /** Marks every variable and included binding dirty and requests a rebind. */
    public abstract void invalidateAll();

    /** True while a change has not yet been written to the views. */
    public abstract boolean hasPendingBindings();

    /** Sets the variable with this BR id; false if the layout has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    /**
     * Called when an observable registered in slot localFieldId reports a change of property
     * fieldId (0 = the whole object); true if that makes the binding dirty.
     */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Writes the dirty values to the views. */
    protected abstract void executeBindings();

    /**
     * Writes pending changes to the views now, on the calling (main) thread. An included binding
     * passes the call to its container, which updates it as part of its own pass.
     */
    public void executePendingBindings() {
        if (containingBinding != null) {
            containingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    /** Runs another binding's pending pass, used for the bindings of included layouts. */
    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    private void executeBindingsInternal() {
        if (executingPendingBindings) {
            // A change made while this pass writes the views: run it in a later pass.
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        // No OnRebindCallback is told before or after this pass, unlike the library, where such a
        // callback can halt the rebind.
        executingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            executingPendingBindings = false;
        }
    }

    /**
     * Schedules one executePendingBindings on the main looper; further requests before it runs
     * are merged into it. An included binding asks its container instead.
     */
    protected void requestRebind() {
        if (containingBinding != null) {
            containingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        mainHandler.post(rebindRunnable);
    }

    /** Makes this binding the container of an included layout's binding. */
    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.containingBinding = this;
        }
    }

    /**
     * Observes the observable in slot localFieldId in place of the one observed there before
     * (none for null). Its property changes go to onFieldChange and, if that returns true, to
     * requestRebind.
     *
     * @return false if the slot already observed this very object, or was empty and stays empty
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        PropertyListener listener = localFieldObservers[localFieldId];
        if (listener != null && listener.target == observable) {
            return false;
        }
        if (listener != null) {
            listener.unregister();
            localFieldObservers[localFieldId] = null;
        }
        if (observable == null) {
            return listener != null;
        }
        listener = new PropertyListener(this, localFieldId, observable);
        localFieldObservers[localFieldId] = listener;
        observable.addOnPropertyChangedCallback(listener);
        return true;
    }

    private void handleFieldChange(int localFieldId, Object sender, int fieldId) {
        if (onFieldChange(localFieldId, sender, fieldId)) {
            requestRebind();
        }
    }

    /**
     * Keeps this binding on its root view under a keyed tag (the plain tag stays free for the
     * app), so that mapBindings skips views bound already.
     */
    protected void setRootTag(View view) {
        view.setTag(R.id.dataBinding, this);
    }

    private static ViewDataBinding getBinding(View view) {
        Object binding = view.getTag(R.id.dataBinding);
        return binding instanceof ViewDataBinding ? (ViewDataBinding) binding : null;
    }

    /**
     * Collects a layout's bound views into numBindings slots: the root by its tag
     * "layout/&lt;name&gt;_N" (slot N), a view tagged "binding_N" into slot N, a view whose id is in
     * viewsWithIds into that slot. A direct child of a tagged view whose tag is
     * "layout/&lt;name&gt;_0" of a layout included in that view's slot is bound with its own binding
     * class, which fills the include's slot; its views are not collected here.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
                                    IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            // Bound by another binding already.
            return;
        }
        Object viewTag = view.getTag();
        String tag = viewTag instanceof String ? (String) viewTag : null;
        int slot = -1;
        if (isRoot && tag != null && tag.startsWith(LAYOUT_TAG_PREFIX)) {
            int underscore = tag.lastIndexOf('_');
            if (underscore > 0 && isNumber(tag, underscore + 1)) {
                slot = Integer.parseInt(tag.substring(underscore + 1));
            }
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)
                && isNumber(tag, BINDING_TAG_PREFIX.length())) {
            slot = Integer.parseInt(tag.substring(BINDING_TAG_PREFIX.length()));
        }
        if (slot >= 0) {
            if (bindings[slot] == null) {
                bindings[slot] = view;
            }
        } else if (viewsWithIds != null && view.getId() > 0) {
            int idSlot = viewsWithIds.get(view.getId(), -1);
            if (idSlot >= 0 && bindings[idSlot] == null) {
                bindings[idSlot] = view;
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        String[] includedNames = includes != null && slot >= 0 ? includes.layouts[slot] : null;
        ViewGroup group = (ViewGroup) view;
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            int include = includedNames == null ? -1 : findInclude(child, includes, slot, bindings);
            if (include >= 0) {
                bindings[includes.indexes[slot][include]] = DataBindingUtil.bind(bindingComponent, child,
                        includes.layoutIds[slot][include]);
            } else {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    /**
     * The position, among the layouts included in parentSlot, of the not yet bound include whose
     * layout name the child's tag "layout/&lt;name&gt;_0" carries; -1 if the child is no such include.
     */
    private static int findInclude(View child, IncludedLayouts includes, int parentSlot, Object[] bindings) {
        if (!(child.getTag() instanceof String)) {
            return -1;
        }
        String tag = (String) child.getTag();
        int slash = tag.indexOf('/');
        // Only a child tagged with the _0 suffix can start an include, so a layout whose root is a
        // merge is bound here from its first child alone, unlike the library, which binds the
        // whole run of sibling children that layout spans.
        if (!tag.startsWith(LAYOUT_TAG_PREFIX) || !tag.endsWith(INCLUDE_TAG_SUFFIX)
                || slash < 0 || slash + 1 > tag.length() - INCLUDE_TAG_SUFFIX.length()) {
            return -1;
        }
        String name = tag.substring(slash + 1, tag.length() - INCLUDE_TAG_SUFFIX.length());
        String[] names = includes.layouts[parentSlot];
        for (int i = 0; i < names.length; i++) {
            if (name.equals(names[i]) && bindings[includes.indexes[parentSlot][i]] == null) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isNumber(String text, int start) {
        if (start >= text.length()) {
            return false;
        }
        for (int i = start; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The layouts included in each slot of a binding: their names (as in the "layout/&lt;name&gt;_0"
     * tags of their roots), the slots their bindings fill, and their layout ids.
     */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    /**
     * Observes one slot's observable. It holds the binding weakly, so an observed model that lives
     * longer than its views does not keep the binding alive; once the binding is gone it removes
     * itself at the next notification.
     */
    private static class PropertyListener extends Observable.OnPropertyChangedCallback {
        private final WeakReference<ViewDataBinding> binding;
        private final int localFieldId;
        private final Observable target;

        PropertyListener(ViewDataBinding binding, int localFieldId, Observable target) {
            this.binding = new WeakReference<>(binding);
            this.localFieldId = localFieldId;
            this.target = target;
        }

        void unregister() {
            target.removeOnPropertyChangedCallback(this);
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            ViewDataBinding owner = binding.get();
            if (owner == null) {
                sender.removeOnPropertyChangedCallback(this);
                return;
            }
            if (owner.localFieldObservers[localFieldId] == this) {
                owner.handleFieldChange(localFieldId, sender, propertyId);
            }
        }
    }
}
