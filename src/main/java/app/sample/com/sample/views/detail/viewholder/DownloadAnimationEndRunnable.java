/*
 * A Runnable that, when run, calls DownloadAnimationListener.onAnimationEnd with the listener it
 * was created for, so that end step can be posted or scheduled.
 */
package app.sample.com.sample.views.detail.viewholder;

final class DownloadAnimationEndRunnable implements Runnable {

    private final DownloadAnimationListener owner;

    private DownloadAnimationEndRunnable(DownloadAnimationListener owner) {
        this.owner = owner;
    }

    public static Runnable of(DownloadAnimationListener owner) {
        return new DownloadAnimationEndRunnable(owner);
    }

    @Override
    public void run() {
        DownloadAnimationListener.onAnimationEnd(owner);
    }
}
