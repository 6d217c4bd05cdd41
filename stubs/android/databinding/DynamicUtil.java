// Stand-in for android.databinding.DynamicUtil of the data binding runtime
// (com.android.databinding:library 3.1.4, not served): only the member the binding classes call.
package android.databinding;

public class DynamicUtil {

    /** A null Boolean binds as false. */
    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }
}
