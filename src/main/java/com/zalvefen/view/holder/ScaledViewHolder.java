package com.zalvefen.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalvefen.core.ResultConsumer;
import com.zalvefen.model.entity.TVContentScale;
import com.zalvefen.utils.ImageUtils;

public abstract class ScaledViewHolder extends RecyclerView.ViewHolder implements ResultConsumer {
    public static final String TAG = ScaledViewHolder.class.getSimpleName();
    private volatile boolean visible;

    public ScaledViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * implementation should bind its model object to the view
     */
    protected abstract void onBind();


    /**
     * Resizes the view to a screen fitted {@link TVContentScale }, at least as wide as the root view,
     * and centers it in its parent.
     *
     * @param view     View that needs to be resized.
     * @param params   Resolution ie width and height for the original video.
     * @param rotation Rotation of the video; when positive, width and height are swapped.
     */
    public void applyScaledLayout(final View view, final int[] params, int rotation) {


        // A rotation above zero swaps the dimensions. For example, a 1920x1080 stream with
        // rotation 90 is fitted as 1080x1920.
        int videoWidth = (rotation > 0) ? params[1]
                : params[0];
        int videoHeight = (rotation > 0) ? params[0]
                : params[1];
        TVContentScale tvContentScale = ImageUtils.getScreenFittedScale(view.getContext(),
                videoWidth, videoHeight);
        int maxHeight = itemView.getRootView().getHeight();
        int maxWidth = itemView.getRootView().getWidth();
        // Only the width is raised to the root width; the fitted height is kept. For example, a
        // fitted 720x405 in a 1080-wide root becomes 1080x405, so the sides may be cropped.
        if (tvContentScale.getWidth() < maxWidth) {
            tvContentScale.setWidth(maxWidth);
        }

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(tvContentScale.getWidth(), tvContentScale.getHeight());
        // CENTER_IN_PARENT only takes effect when the view's parent is a RelativeLayout.
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(relativeParams);

        view.requestLayout();
    }

    public synchronized boolean getVisible() {
        return visible;
    }

    public synchronized void setVisible(boolean visible) {
        this.visible = visible;
    }
}
