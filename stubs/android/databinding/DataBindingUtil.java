// Stand-in for android.databinding.DataBindingUtil of the data binding runtime
// (com.android.databinding:library 3.1.4, not served). It must sit in package android.databinding:
// the app's DataBinderMapper is package-private (and looked up at run time).
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates data-binding layouts and returns their binding classes, which DataBinderMapper picks by
 * layout id. No default DataBindingComponent is ever set, so the component passed on is null.
 */
public class DataBindingUtil {

    /**
     * The app's generated DataBinderMapper, found at run time so that this runtime builds before
     * every binding class does. Null until first used.
     */
    private static Object mapper;

    /**
     * Unlike the library's DataBindingUtil, this stub has no setDefaultComponent, bind(View),
     * getBinding or findBinding, and no inflate or setContentView overloads taking a
     * DataBindingComponent.
     */
    private DataBindingUtil() {
    }

    /**
     * Inflates the layout and binds it. With a parent and attachToParent the inflated views are the
     * children added to the parent, otherwise the returned root. Null for a layout the mapper does
     * not know.
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
                                                        ViewGroup parent, boolean attachToParent) {
        final boolean addedToParent = parent != null && attachToParent;
        final int childrenBefore = addedToParent ? parent.getChildCount() : 0;
        final View view = inflater.inflate(layoutId, parent, attachToParent);
        if (addedToParent) {
            return bindToAddedViews(null, parent, childrenBefore, layoutId);
        }
        return bind(null, view, layoutId);
    }

    /**
     * Sets the layout as the activity's content and binds the views it added to the content frame
     * (android.R.id.content, also under AppCompat).
     */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        View decorView = activity.getWindow().getDecorView();
        ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
        return bindToAddedViews(null, contentView, 0, layoutId);
    }

    /**
     * Binds a layout's root view (also an included layout's, from ViewDataBinding.mapBindings).
     */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root,
                                              int layoutId) {
        return (T) getDataBinder(bindingComponent, root, View.class, layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component,
                                                                 ViewGroup parent, int firstChild,
                                                                 int layoutId) {
        final int childCount = parent.getChildCount();
        final int added = childCount - firstChild;
        if (added == 1) {
            return bind(component, parent.getChildAt(childCount - 1), layoutId);
        }
        // A layout with several roots (a <merge>): bound as a whole, if the mapper knows one.
        final View[] roots = new View[added];
        for (int i = 0; i < added; i++) {
            roots[i] = parent.getChildAt(firstChild + i);
        }
        return (T) getDataBinder(component, roots, View[].class, layoutId);
    }

    private static synchronized Object getDataBinder(DataBindingComponent component, Object roots,
                                                     Class<?> rootsType, int layoutId) {
        try {
            // The library constructs its mapper directly; here a missing mapper class or method
            // fails only at first use, with IllegalStateException.
            Class<?> type = Class.forName("android.databinding.DataBinderMapper");
            if (mapper == null) {
                java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                mapper = constructor.newInstance();
            }
            java.lang.reflect.Method method = type.getDeclaredMethod("getDataBinder",
                    DataBindingComponent.class, rootsType, int.class);
            method.setAccessible(true);
            return method.invoke(mapper, component, roots, layoutId);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No DataBinderMapper for layout " + layoutId, e);
        }
    }
}
