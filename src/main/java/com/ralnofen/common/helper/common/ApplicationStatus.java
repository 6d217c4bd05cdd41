/*
 * Keeps two pieces of process-wide state in static fields: an app-started flag that callers set
 * and read directly, and a count of live activities. Only the single lifecycle-callback instance
 * updates the count. The count only moves once register has run, so isRunning reports false until
 * then, whatever is on screen.
 */
package com.ralnofen.common.helper.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Process-wide app state: whether the app start was handled (analytics app launch), and whether
 * any activity of the app is alive. Activities are counted once register has hooked the
 * lifecycle callbacks into the Application (CommonInitializer.init does it).
 */
public class ApplicationStatus implements Application.ActivityLifecycleCallbacks {

    /**
     * The one instance handed to the Application; the private constructor keeps it unique, so each
     * lifecycle event is counted once.
     */
    private static final ApplicationStatus callbacks = new ApplicationStatus();
    /**
     * Volatile because it is written and read from any thread without a lock.
     */
    private static volatile boolean appStarted;
    private static volatile boolean registered;
    /**
     * Guarded by the ApplicationStatus class lock: the static synchronized methods and the
     * synchronized blocks in the callbacks all use that same monitor.
     */
    private static int createdActivities;

    private ApplicationStatus() {
    }

    public static boolean isAppStarted() {
        return appStarted;
    }

    public static void setAppStarted(boolean started) {
        appStarted = started;
    }

    /**
     * @return true while at least one activity is created and not yet destroyed
     */
    public static synchronized boolean isRunning() {
        return createdActivities > 0;
    }

    /**
     * Starts counting activities. Later calls do nothing.
     */
    public static synchronized void register(Application application) {
        // The registered flag stops a second registration, which would add the same callbacks
        // again and count each activity twice. A null application leaves the flag unset, so a
        // later call can still register.
        if (!registered && application != null) {
            application.registerActivityLifecycleCallbacks(callbacks);
            registered = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (ApplicationStatus.class) {
            createdActivities++;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (ApplicationStatus.class) {
            // Never goes below zero, e.g. when an activity created before register ran is
            // destroyed after it.
            if (createdActivities > 0) {
                createdActivities--;
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
