// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics kit for Fabric, not served). It reports
// nothing: logs and the user identifier are dropped. Only the members the app calls.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private Crashlytics() {
    }

    /**
     * Crashlytics itself sends these logged lines and the identifier with crash reports.
     */
    public static void log(String message) {
    }

    public static void setUserIdentifier(String identifier) {
    }

    public static class Builder {

        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
