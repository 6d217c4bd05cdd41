/*
 * Holds static flags shared by the whole process, volatile so a write on one thread is seen by
 * reads on others. init sets both flags to true. Only the resume flag can change afterwards,
 * through setResumeOverlayPending and onAppExit, since autoplay has no setter. isServiceRunning is
 * a separate check against the system's list of running services.
 */
package app.sample.com.sample.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Per-process playback state set up when the application starts: whether videos play on their
 * own, and whether the detail screen still has to offer resuming the video once in this session.
 * onAppExit re-arms the per-session flag for the next launch in the same process.
 */
public class AppBootstrap {

    private static volatile boolean autoPlayEnabled = true;
    private static volatile boolean resumeOverlayPending = true;

    /**
     * Sets the per-process defaults. Called first thing by the application.
     */
    public static void init() {
        autoPlayEnabled = true;
        resumeOverlayPending = true;
    }

    /**
     * The user left the app: the next session offers the resume overlay again.
     */
    public static void onAppExit() {
        // Only the resume flag is re-armed here; autoplay is left as it is.
        resumeOverlayPending = true;
    }

    public static boolean isAutoPlayEnabled() {
        return autoPlayEnabled;
    }

    /**
     * @return true while the resume overlay has not been shown or dismissed in this session
     */
    public static boolean isResumeAllowed() {
        return resumeOverlayPending;
    }

    public static void setResumeOverlayPending(boolean pending) {
        resumeOverlayPending = pending;
    }

    /**
     * @return true when a service of the given class is running in this app
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        if (serviceClass == null || context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE puts no cap on the entries returned; on newer Android versions the
        // list holds only this app's own services.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            // Entries carry a component name rather than a class, so they are matched by fully
            // qualified class name.
            if (service.service != null && serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
