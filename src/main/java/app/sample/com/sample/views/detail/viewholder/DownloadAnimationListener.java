/*
 * Listens to the download icon animation and carries out the download for a SET2 run started with
 * its action flag. At start it schedules the hand-off to feedListener 400 ms later, and at end it
 * marks the asset downloaded; SET1 runs and runs without the flag do nothing.
 */
package app.sample.com.sample.views.detail.viewholder;

import android.animation.Animator;

import app.sample.com.sample.model.entity.AnimationStateSet;

import com.zalvefen.utils.ImageUtils;
import com.ralnofen.common.helper.common.AndroidUtils;

/**
 * Hands the video to feedListener and marks the asset downloaded only for a SET2 run with its
 * action flag.
 */
class DownloadAnimationListener implements Animator.AnimatorListener {

    final DetailVideoViewHolder owner;
    final AnimationStateSet set;
    final boolean triggerAction;

    DownloadAnimationListener(DetailVideoViewHolder owner, AnimationStateSet set, boolean performAction) {
        this.owner = owner;
        this.set = set;
        this.triggerAction = performAction;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (set == AnimationStateSet.SET2 && triggerAction) {
            // The hand-off runs 400 ms after the animation starts, through
            // DownloadAnimationEndRunnable.
            owner.binding.getRoot().postDelayed(DownloadAnimationEndRunnable.of(this), 400);
        }

    }

    /**
     * Hands the download url to feedListener (see DownloadAnimationEndRunnable).
     */
    static void onAnimationEnd(DownloadAnimationListener listener) {
        // Prefers the asset's download URL and falls back to the main URL qualified as a video URL
        // when the download URL is empty.
        DetailVideoViewHolder owner = listener.owner;
        if (!AndroidUtils.isEmpty(owner.feedAsset.getDownloadUrl())) {
            owner.feedListener.onAssetSelected(owner.feedAsset.getDownloadUrl());
        } else {
            owner.feedListener.onAssetSelected(ImageUtils.getQualifiedUrl(owner.feedAsset.getUrl(), ImageUtils.URL_TYPE.VIDEO));
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (set == AnimationStateSet.SET2 && triggerAction) {
            owner.feedAsset.setDownloaded(true);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
