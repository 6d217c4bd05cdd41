/*
 * Each constructor calls super and then init. The TextView constructor can call setText and
 * setTypeface before textHelper exists, which is why both overrides check it for null. Once init
 * has run, every text goes through the helper. It is wrapped as a spannable whenever the helper
 * holds a typeface.
 */
package com.ralnofen.common.view.customview.fontview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ralnofen.common.helper.text.SpannableTextHelper;

/**
 * TextView of the app. Its typeface is applied to the text as a span (SpannableTextHelper), so
 * the font also holds inside styled text; setting the same text again does nothing.
 */
public class NHTextView extends AppCompatTextView {

    /**
     * Null while the TextView constructor runs; the texts set then go straight to TextView.
     */
    private SpannableTextHelper textHelper;

    public NHTextView(Context context) {
        super(context);
        init();
    }

    public NHTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NHTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Seeds the helper with the text TextView set during its own construction, such as
        // inflated text. The first later setText with that text is then seen as unchanged.
        textHelper = new SpannableTextHelper();
        textHelper.setTextIfChanged(getText(), BufferType.NORMAL);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // Calls super first, so getTypeface returns the face just applied.
        super.setTypeface(tf, style);
        // A null typeface skips the rebuild, and the helper keeps its earlier typeface.
        if (textHelper != null && tf != null) {
            textHelper.setTypeface(getTypeface());
            // The span of the current text carries the old typeface: build it again.
            super.setText(textHelper.toSpannable(getText()), BufferType.SPANNABLE);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (textHelper == null) {
            super.setText(text, type);
            return;
        }
        // Skipped only when neither the helper nor the shown characters differ.
        boolean changed = textHelper.setTextIfChanged(text, type);
        // A null text is compared as "", since TextView shows null as empty text. Example: the
        // helper reports no change and the view shows "Hi", so setText("Hi") returns early.
        if (!changed && TextUtils.equals(getText(), text == null ? "" : text)) {
            return;
        }
        // Without a typeface in the helper, the text goes through as given, with its own buffer
        // type.
        if (textHelper.getTypeface() != null) {
            super.setText(textHelper.toSpannable(text), BufferType.SPANNABLE);
        } else {
            super.setText(text, type);
        }
    }
}
