package android.databinding;

/**
 * The component handed to every binding class and to DataBinderMapper. No layout binds through
 * an instance binding adapter, so it declares no getters and is always passed as null.
 */
public interface DataBindingComponent {
}
