/*
 * A text view whose setTextAndColor sets the text, colours it and swaps in a new outline
 * background stroked in that same colour. One call keeps the text and its border matched.
 */
package app.sample.com.sample.cutomviews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.ralnofen.common.view.customview.fontview.NHTextView;

/**
 * Text chip: the text and a rounded border are drawn in one colour (the selected theme colour,
 * given by the caller), with no fill.
 */
public class ColoredBorderedNHTextView extends NHTextView {

    /**
     * Matches LanguageThemeHelper's outline backgrounds: fully rounded ends, 1 px stroke.
     */
    private static final float CORNER_RADIUS = 120.0f;
    /**
     * The stroke width is in pixels, so the border is one pixel thick at every screen density.
     */
    private static final int STROKE_WIDTH = 1;

    public ColoredBorderedNHTextView(Context context) {
        super(context);
    }

    public ColoredBorderedNHTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColoredBorderedNHTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextAndColor(String text, int color) {
        setText(text);
        setTextColor(color);
        // Each call builds a new drawable, so two chips never share one background object.
        GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);
        border.setCornerRadius(CORNER_RADIUS);
        border.setStroke(STROKE_WIDTH, color);
        setBackground(border);
    }
}
