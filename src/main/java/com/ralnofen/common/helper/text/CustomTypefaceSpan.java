/*
 * Text span that forces one typeface onto the paint for both drawing and measuring, so measured
 * widths match what is drawn. It fakes bold or italic when the prior style asked for one the new
 * typeface lacks.
 */
package com.ralnofen.common.helper.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import com.ralnofen.common.helper.common.Logger;

/**
 * Creates a span with the provided font information
 *
 *
 */
class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeface(paint, typeface);
    }


    /**
     * Apply the required typeface to the provided paint instance
     */
    private static void applyCustomTypeface(Paint p, Typeface type) {
        // A null typeface, which is the default from SpannableTextHelper, leaves the paint
        // unchanged.
        if (type == null || p == null) {
            return;
        }
            try {
                Typeface old = p.getTypeface();
                int oldStyle = old != null ? old.getStyle() : 0;
                int newstyle = type.getStyle();
                // These are the style bits the old paint had but the new typeface lacks. Old
                // BOLD_ITALIC (3) with new BOLD (1) gives 3 & ~1 = 2, which is ITALIC, so only the
                // skew is applied.
                int fake = oldStyle & ~newstyle;

                if ((fake & Typeface.BOLD) != 0) {
                    p.setFakeBoldText(true);
                }

                if ((fake & Typeface.ITALIC) != 0) {
                    p.setTextSkewX(-0.25f);
                }

                p.setTypeface(type);
            } catch (Exception e) {
                Logger.logError("NHTypefaceSpan::applyCustomTypeFace", e.toString());
            }
    }
}
