/*
 * Processes a received intent off the main thread and acts only on the INSTALL_REFERRER action.
 * The referrer extra is logged and saved as the install referrer preference. The whole intent is
 * also saved as an intent-scheme URI, and the referrer is passed to the AppsFlyer helper. Other
 * actions do nothing.
 */
package app.sample.com.sample.views.receiver;

import android.content.Intent;

import com.zalvefen.helpers.appsflyer.AppsFlyerHelper;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.AppCredentialPreference;
import com.ralnofen.common.helper.preference.PreferenceStore;

/**
 * Runnable that records the install referrer carried by the intent.
 */
final class ReferrerIntentRunnable implements Runnable {

    private final Intent intent;

    private ReferrerIntentRunnable(Intent intent) {
        this.intent = intent;
    }

    /**
     * Creates a runnable that takes in the referrer intent.
     */
    public static Runnable create(Intent intent) {
        return new ReferrerIntentRunnable(intent);
    }

    @Override
    public void run() {

        final String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
        // Calling equals on the constant keeps a null action from throwing.
        if (ACTION_INSTALL_REFERRER.equals(intent.getAction())) {
            // getStringExtra returns null when the intent has no referrer extra.
            String newReferrer = intent.getStringExtra("referrer");

            Logger.log("AppInstall", "ReferrerBroadcastReceiver referrer: " + newReferrer);

            PreferenceStore.putValue(AppCredentialPreference.INSTALL_REFERRER,
                    newReferrer);
            // Saving the whole intent as a URI keeps every extra, not just the referrer.
            PreferenceStore.putString("referrer_receiver_intent_uri",
                    intent.toUri(Intent.URI_INTENT_SCHEME));

            AppsFlyerHelper.handleInstallReferrer(newReferrer);
        }
    }
}
