/*
 * Shows one prepared notification as a Runnable on NotificationController's single-thread
 * executor. It skips the notification and records the skip when its id is no longer notifiable.
 */
package app.sample.com.sample.notifications;

import android.support.v4.app.NotificationCompat;

import com.mimeza.notification.helper.NotificationImageTracker;
import com.mimeza.notification.helper.NotificationUtils;
import com.mimeza.notification.model.internal.sqlite.NotificationStore;

final class DisplayTask implements Runnable {

    private final int id;
    private final NotificationCompat.Builder notification;
    private final boolean headSup;

    private DisplayTask(final int id, final NotificationCompat.Builder notification, final boolean headSup) {
        this.id = id;
        this.notification = notification;
        this.headSup = headSup;
    }

    /**
     * Returns a plain Runnable so callers can submit it to any executor.
     */
    public static Runnable of(int id, NotificationCompat.Builder notif, boolean headsup) {
        return new DisplayTask(id, notif, headsup);
    }


    @Override
    public void run() {

        // Checked when the task runs, not when it was queued, so a notification removed in between
        // is not shown.
        if (!NotificationUtils.isNotifiable(id)) {
            NotificationImageTracker.trackSkipped(id);
            return;
        }

        // Two heads-up values go to showNotification: headSup from the caller and the value the
        // store holds for this id.
        boolean applyHeadsup = NotificationStore.getInstance().isShownAsHeadsup(id);
        NotificationImageTracker.trackShown(id, applyHeadsup);
        NotificationUtils.showNotification(id, notification, headSup, applyHeadsup);
    }


}
