// Stand-in for com.appsflyer.AppsFlyerLib of the AppsFlyer Android SDK 4.x (not served; only 6.x, with another
// API, is). It does NO attribution: nothing is tracked, sent or fetched. It only keeps what the app sets; the
// conversion listener the app registers is kept and never fired by this class (a test in package com.appsflyer
// may read it and call it). Only the members the app calls, under the names the code uses.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * The AppsFlyer SDK sends the install, app launches and tracked events to its servers, then calls
 * the registered conversion listener with the attribution it gets back; this stub does neither.
 */
public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    String devKey;
    String customerUserId;
    String uninstallToken;
    AppsFlyerConversionListener conversionListener;

    private AppsFlyerLib() {
    }

    /** getInstance() */
    public static AppsFlyerLib c() {
        return INSTANCE;
    }

    /** A logging flag of the SDK; nothing is logged here. */
    public void b(boolean enabled) {
    }

    /** A data-collection flag of the SDK; nothing is collected here. */
    public void a(boolean enabled) {
    }

    /** Uninstall tracking with the GCM sender id; nothing is tracked here. */
    public void a(String senderId) {
    }

    /** init(devKey, listener, context): keeps the key and a listener given with it. */
    public void a(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        if (listener != null) {
            conversionListener = listener;
        }
    }

    /** startTracking(application); nothing is tracked here. */
    public void a(Application application) {
    }

    /** sendDeepLinkData(activity); nothing is sent here. */
    public void a(Activity activity) {
    }

    /** registerConversionListener(context, listener): keeps the listener. */
    public void a(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
    }

    /** unregisterConversionListener() */
    public void d() {
        conversionListener = null;
    }

    /** updateServerUninstallToken(context, token): keeps the token; nothing is sent. */
    public void b(Context context, String token) {
        uninstallToken = token;
    }

    /** trackEvent(context, name, values); nothing is sent here. */
    public void a(Context context, String eventName, Map<String, Object> eventValues) {
    }

    /** setCustomerUserId(id) */
    public void b(String id) {
        customerUserId = id;
    }
}
