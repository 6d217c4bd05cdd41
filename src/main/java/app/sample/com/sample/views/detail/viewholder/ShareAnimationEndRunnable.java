package app.sample.com.sample.views.detail.viewholder;

/**
 * Holds one ShareAnimationListener and calls ShareAnimationListener.onAnimationEnd for it only
 * when run.
 */
final class ShareAnimationEndRunnable implements Runnable {

    private final DetailVideoViewHolder.ShareAnimationListener owner;

    private ShareAnimationEndRunnable(DetailVideoViewHolder.ShareAnimationListener owner) {
        this.owner = owner;
    }

    public static Runnable of(DetailVideoViewHolder.ShareAnimationListener owner) {
        return new ShareAnimationEndRunnable(owner);
    }

    @Override
    public void run() {
        DetailVideoViewHolder.ShareAnimationListener.onAnimationEnd(owner);
    }
}
