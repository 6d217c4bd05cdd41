package com.ralnofen.dhutil.helper;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * helper class to handle typeface operations on views
 *
 */
public class TypefaceHelper {

    private TypefaceHelper() {
    }

    /**
     * apply bold typeface to all text views in this layout, including nested view groups
     *
     * @param layout a group of view that will be styled
     */
    public static void applyBoldToTextViews(ViewGroup layout) {
        // Depth-first over all descendants. Each TextView keeps its current typeface family and
        // only gains the bold style; other non-group views are skipped.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // isAssignableFrom also matches TextView subclasses, such as Button and EditText.
            if (TextView.class.isAssignableFrom(child.getClass())) {
                ((TextView) layout.getChildAt(i)).setTypeface(((TextView) layout.getChildAt(i)).getTypeface(), Typeface.BOLD);
            } else if (ViewGroup.class.isAssignableFrom(child.getClass())) {
                applyBoldToTextViews((ViewGroup) layout.getChildAt(i));
            }
        }
    }
}
