/*
 * Image view whose height follows its drawable's aspect ratio: onMeasure takes the width from the
 * width spec, whatever its mode, and sets the height to ceil(width × intrinsic height ÷ intrinsic
 * width). With no drawable it measures like a normal image view.
 */
package com.zalvefen.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AspectRatioImageView extends AppCompatImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a 1080 px width with a 400×300 drawable gives ceil(1080 × 300 ÷ 400) = 810
            // px, and any fraction is rounded up.
            int height = (int) Math.ceil((float) width * (float)drawable.getIntrinsicHeight() / (float)drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
