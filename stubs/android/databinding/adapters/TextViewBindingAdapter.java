// Stand-in for android.databinding.adapters.TextViewBindingAdapter of the data binding adapters
// (com.android.databinding:adapters 3.1.4, not served): only the android:text setter the binding
// classes call.
package android.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    /**
     * Sets the text only when it differs from what the view shows, so an unchanged rebind keeps
     * the cursor, selection and layout of the view. Null and "" count as the same.
     */
    public static void setText(TextView view, CharSequence text) {
        final CharSequence current = view.getText();
        if (text == current) {
            return;
        }
        if (text == null || text.length() == 0) {
            if (current == null || current.length() == 0) {
                return;
            }
        } else if (text instanceof Spanned) {
            // Spans count as content: only an equal spanned text is skipped.
            if (text.equals(current)) {
                return;
            }
        } else if (TextUtils.equals(text, current)) {
            // Same characters: nothing to change.
            return;
        }
        view.setText(text);
    }
}
