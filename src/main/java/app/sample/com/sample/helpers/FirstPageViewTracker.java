/*
 * Reports install-lifecycle analytics events to the server, gated by flags in PreferenceStore. The
 * first page view goes out at most once through sendFirstPageView: it checks the
 * FIRST_PAGE_VIEW_EVENT flag, then recordFirstPageView either parks section and page in
 * preferences while IS_APP_REGISTERED is false, or sends FIRST_CONTENT_VIEWED and sets the flag.
 * Registration and upgrade events gather the same identifiers, each one encoded with StringEncoder
 * and left null if reading or encoding throws.
 */
package app.sample.com.sample.helpers;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;

import com.ralnofen.analytics.entity.MimezaAnalyticsAppEvent;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.common.StringEncoder;
import com.ralnofen.common.helper.info.ClientIdHelper;
import com.ralnofen.common.helper.info.DeviceIdentity;
import com.ralnofen.common.helper.info.DeviceInfoHelper;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.CurrentClientInfoHelper;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;

public class FirstPageViewTracker {
    private static String TAG = "FirstPageViewEvent";

    /**
     * Sends the first page view event unless it has already been sent.
     *
     * @param section the section being viewed
     * @param page    the page being viewed
     */
    public static synchronized void sendFirstPageView(String section, String page) {
        // The check and the flag write inside recordFirstPageView both run under this synchronized
        // method's class lock, so two concurrent callers going through here cannot both send.
        if(PreferenceStore.getValue(AppStatePreference.FIRST_PAGE_VIEW_EVENT, false)) {
            Logger.d(TAG, "First Page View event is sent , so ignoring it");
            return;
        }
        // An empty section or a null page is dropped without storing anything, while an empty page
        // string still passes.
        if(!AndroidUtils.isEmpty(section) && (page != null)) {
            Logger.d(TAG, "Sending first page view event with section "+section+" and page "+page);
            recordFirstPageView(section, page);
        }
    }

    /**
     * Does not read the sent flag itself, so a direct call sends the event again even after it
     * went out; only sendFirstPageView guards against repeats.
     */
    public static void recordFirstPageView(String section, String page) {
        if (!PreferenceStore.getValue(AppStatePreference.IS_APP_REGISTERED, false)) {
            // Before registration nothing is sent; section and page are only kept in preferences,
            // overwriting any pair stored earlier.
            PreferenceStore.putValue(AppStatePreference.FIRST_PAGE_VIEW_SECTION, section);
            PreferenceStore.putValue(AppStatePreference.FIRST_PAGE_VIEW_PAGE, page);
            Logger.d(TAG, "App not registered yet hence not sending fpv");
        } else {
            CurrentClientInfoHelper.getInstallReferrer();
            String deviceId;
            try {
                // If this throws, deviceId stays null and the event is still sent with it.
                deviceId = StringEncoder.encode(DeviceInfoHelper.getInstance().getDeviceId());
            } catch (Exception ee) {
                deviceId = null;
                Logger.caughtException(ee);
            }

            ClientIdHelper.getUcid();

            String appId = null;
            try {
                appId = StringEncoder.encode(DeviceIdentity.getAppId());
            } catch (Exception e) {
                Logger.caughtException(e);
            }
            String contentId=DeviceIdentity.getContentId();
            // Only the page reaches the server event, not the section. The flag is written after
            // tracking returns, so an exception from tracking leaves it false.
            MimezaAnalyticsHelper.trackServerEvent(MimezaAnalyticsAppEvent.FIRST_CONTENT_VIEWED, page, deviceId, appId, contentId);
            PreferenceStore.putValue(AppStatePreference.FIRST_PAGE_VIEW_EVENT, true);
        }
    }

    public static boolean isFirstPageViewSent() {
        return PreferenceStore.getValue(AppStatePreference.FIRST_PAGE_VIEW_EVENT, false);
    }

    /**
     * Sends USER_REGISTRATION only while the app is registered, and since no sent flag is kept,
     * each call sends again. The ids go in a different order than in trackServerEvent.
     */
    public static void sendUserRegistration() {
        if (PreferenceStore.getValue(AppStatePreference.IS_APP_REGISTERED, false)) {
            String referrerId= CurrentClientInfoHelper.getInstallReferrer();
            String deviceId;
            try {
                deviceId = StringEncoder.encode(DeviceInfoHelper.getInstance().getDeviceId());
            } catch (Exception ee) {
                deviceId = null;
                Logger.caughtException(ee);
            }
            ClientIdHelper.getUcid();

            String appId = null;
            try {
                appId = StringEncoder.encode(DeviceIdentity.getAppId());
            } catch (Exception e) {
                Logger.caughtException(e);
            }
            String contentId=DeviceIdentity.getContentId();
            DeviceIdentity.getGaidHelper().getGaid();
            MimezaAnalyticsHelper.trackServerEventWithIds(MimezaAnalyticsAppEvent.USER_REGISTRATION, contentId, appId, deviceId, referrerId);
        }
    }

    /**
     * Sends USER_UPGRADE with no registration or repeat check, using the same identifiers and
     * referrer as registration.
     */
    public static void sendUserUpgrade() {
        String referrerId= CurrentClientInfoHelper.getInstallReferrer();
        String deviceId;
        try {
            deviceId = StringEncoder.encode(DeviceInfoHelper.getInstance().getDeviceId());
        } catch (Exception ee) {
            deviceId = null;
            Logger.caughtException(ee);
        }
        ClientIdHelper.getUcid();

        String appId = null;
        try {
            appId = StringEncoder.encode(DeviceIdentity.getAppId());
        } catch (Exception e) {
            Logger.caughtException(e);
        }
        String contentId=DeviceIdentity.getContentId();
        DeviceIdentity.getGaidHelper().getGaid();
        MimezaAnalyticsHelper.trackServerEventWithInstall(MimezaAnalyticsAppEvent.USER_UPGRADE, contentId, appId, deviceId, referrerId);
    }
}
