package app.sample.com.sample.views.detail.viewholder;

/**
 * Holds one DownloadAnimationListener and calls DownloadAnimationListener.onAnimationEnd for it
 * only when run.
 */
final class DownloadAnimationEndRunnable implements Runnable {

    private final DetailVideoViewHolder.DownloadAnimationListener owner;

    private DownloadAnimationEndRunnable(DetailVideoViewHolder.DownloadAnimationListener owner) {
        this.owner = owner;
    }

    public static Runnable of(DetailVideoViewHolder.DownloadAnimationListener owner) {
        return new DownloadAnimationEndRunnable(owner);
    }

    @Override
    public void run() {
        DetailVideoViewHolder.DownloadAnimationListener.onAnimationEnd(owner);
    }
}
