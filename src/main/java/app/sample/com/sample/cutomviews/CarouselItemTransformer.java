/*
 * Shrinks and fades each carousel child by its distance from the centre, which the carousel layout
 * manager passes to transformChild for each child.
 */
package app.sample.com.sample.cutomviews;

import android.view.View;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;

/**
 * Carousel look of the related videos: the centre item is full size and opaque, and items shrink
 * and fade with their distance from the centre.
 */
public class CarouselItemTransformer implements CarouselLayoutManager.PostLayoutListener {

    private static final float MIN_SCALE = 0.7f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformChild(View child, float itemPositionToCenterDiff, int orientation) {
        // One item away from the centre reaches the minimum; further ones stay there.
        float distance = Math.min(1f, Math.abs(itemPositionToCenterDiff));
        // Scale falls in a straight line from full size at the centre to MIN_SCALE one item away;
        // a distance of 0.5 gives 1 - 0.3 × 0.5 = 0.85.
        float scale = 1f - (1f - MIN_SCALE) * distance;
        child.setScaleX(scale);
        child.setScaleY(scale);
        // Alpha follows the same line, so 0.5 away gives 1 - 0.5 × 0.5 = 0.75; orientation plays
        // no part in either value.
        child.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
