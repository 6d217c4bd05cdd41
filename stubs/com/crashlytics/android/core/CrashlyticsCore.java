// Stand-in for com.crashlytics.android.core.CrashlyticsCore (Crashlytics core kit for Fabric, not served). It
// reports nothing. Only the members the app calls.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {

    private CrashlyticsCore() {
    }

    public static class Builder {

        /**
         * Ignored here; in Crashlytics, true turns reporting off.
         */
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
