/*
 * A Runnable that, when run, calls ShareAnimationListener.onAnimationEnd with the listener it was
 * created for, so that end step can be posted or scheduled.
 */
package app.sample.com.sample.views.detail.viewholder;

final class ShareAnimationEndRunnable implements Runnable {

    private final ShareAnimationListener owner;

    private ShareAnimationEndRunnable(ShareAnimationListener owner) {
        this.owner = owner;
    }

    public static Runnable of(ShareAnimationListener owner) {
        return new ShareAnimationEndRunnable(owner);
    }

    @Override
    public void run() {
        ShareAnimationListener.onAnimationEnd(owner);
    }
}
