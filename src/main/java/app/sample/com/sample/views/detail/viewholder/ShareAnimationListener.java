/*
 * Listens to the share icon animation. A SET2 run started with its action flag opens the share
 * sheet 200 ms after it starts and marks the asset shared when it ends. Every SET2 run, with or
 * without the flag, ends with the animation progress at 0.8.
 */
package app.sample.com.sample.views.detail.viewholder;

import android.animation.Animator;

import app.sample.com.sample.model.entity.AnimationStateSet;

import com.ralnofen.common.helper.share.ShareHelper;
import com.ralnofen.common.helper.share.ShareUi;

class ShareAnimationListener implements Animator.AnimatorListener {

    final DetailVideoViewHolder owner;
    final AnimationStateSet set;
    final boolean triggerAction;

    ShareAnimationListener(DetailVideoViewHolder owner, AnimationStateSet set, boolean performAction) {
        this.owner = owner;
        this.set = set;
        this.triggerAction = performAction;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (set == AnimationStateSet.SET2 && triggerAction) {
            owner.binding.getRoot().postDelayed(ShareAnimationEndRunnable.of(this), 200);
        }
    }

    /**
     * Opens the share sheet; the holder supplies the share intent (see ShareAnimationEndRunnable).
     */
    static void onAnimationEnd(ShareAnimationListener listener) {
        // The holder is passed as the ShareContentProvider, so its createShareIntent builds the
        // shared text.
        ShareHelper.share(listener.owner, listener.owner.contextRef.get(),
                ShareUi.MIMEZA_DETAIL_VIDEO_SHARE_ICON, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (set == AnimationStateSet.SET2) {
            if (triggerAction) {
                owner.feedAsset.setShared(true);
            }
            // Leaves the icon at 80 percent of the animation instead of its end frame.
            owner.binding.socialViewBinding.shareAnimationView.setProgress(0.8f);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
