/*
 * Gathers the identifiers this install reports and packs them into ClientInfo, DeviceInfo and
 * UniqueIdentifier objects. The client id comes from ClientIdStore, falling back to
 * AppPreferences. The device id and UDID come from DeviceInfoHelper's stored random id, and the
 * advertising id comes from the single GaidHelper. mergeIdentifiers combines a cached identifier
 * set with a freshly read one, one field at a time.
 */
package com.ralnofen.common.helper.info;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.AppPreferences;
import com.ralnofen.common.model.entity.identifier.UniqueIdentifier;
import com.ralnofen.common.model.entity.status.ClientInfo;
import com.ralnofen.common.model.entity.status.DeviceInfo;

import java.lang.reflect.Method;

/**
 * The identifiers of this install and device, and the client and device info built from them for
 * registration, handshake and analytics.
 */
public class DeviceIdentity {

    /**
     * One helper per process, so an advertising id read once is reused by every later call.
     */
    private static final GaidHelper gaidHelper = new GaidHelper();

    /**
     * @return the client id the server issued; "" before registration
     */
    public static String getClientId() {
        String clientId = ClientIdStore.getClientId();
        // Memory is checked first and preferences only on a miss. Only a non-empty stored id is
        // cached, so before registration every call reads preferences again until an id appears.
        if (AndroidUtils.isEmpty(clientId)) {
            clientId = AppPreferences.getClientId();
            if (!AndroidUtils.isEmpty(clientId)) {
                ClientIdStore.setClientId(clientId);
            }
        }
        return clientId;
    }

    /**
     * @return Settings.Secure.ANDROID_ID, or "" when it cannot be read
     */
    public static String getAndroidId() {
        try {
            String androidId = Settings.Secure.getString(AndroidUtils.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // A null from the system is turned into "" so callers can concatenate or compare
            // without a null check.
            return androidId == null ? "" : androidId;
        } catch (Exception e) {
            Logger.caughtException(e);
            return "";
        }
    }

    /**
     * The app-scoped device id (ANDROID_ID is scoped to the app's signing key).
     */
    public static String getAppId() {
        return getAndroidId();
    }

    /**
     * The id content and server events are attributed to: the client id.
     */
    public static String getContentId() {
        return getClientId();
    }

    public static String getDeviceId() {
        return DeviceInfoHelper.getInstance().getDeviceId();
    }

    public static String getAdvertisingId() {
        return gaidHelper.getGaid();
    }

    public static GaidHelper getGaidHelper() {
        return gaidHelper;
    }

    /**
     * Every field is read fresh on each call. On the main thread the gaid is "" unless a
     * background thread has already read it.
     */
    public static ClientInfo getClientInfo() {
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.setClientId(getClientId());
        clientInfo.setUdid(DeviceInfoHelper.getInstance().getUdid());
        clientInfo.setAndroidId(getAndroidId());
        clientInfo.setAppVersion(DeviceInfoHelper.getAppVersion());
        clientInfo.setOsVersion(DeviceInfoHelper.getInstance().getOsVersion());
        clientInfo.setDeviceId(getDeviceId());
        clientInfo.setGaid(getAdvertisingId());
        clientInfo.setManufacturer(Build.MANUFACTURER);
        clientInfo.setModel(Build.MODEL);
        return clientInfo;
    }

    public static DeviceInfo getDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(getDeviceId());
        deviceInfo.setOsVersion(DeviceInfoHelper.getInstance().getOsVersion());
        deviceInfo.setManufacturer(Build.MANUFACTURER);
        deviceInfo.setModel(Build.MODEL);
        // Screen size and density are filled only when the application context is available;
        // otherwise they keep the entity's defaults.
        Context context = AndroidUtils.getApplication();
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            deviceInfo.setWidth(metrics.widthPixels);
            deviceInfo.setHeight(metrics.heightPixels);
            deviceInfo.setDensity(metrics.density);
        }
        return deviceInfo;
    }

    public static UniqueIdentifier getUniqueIdentifier() {
        return new UniqueIdentifier(getAndroidId(), getAdvertisingId(), getDeviceId());
    }

    /**
     * @return per id, the local value when it has one, else the cached one
     */
    public static UniqueIdentifier mergeIdentifiers(UniqueIdentifier cached, UniqueIdentifier local) {
        // If either side is missing, the other side is returned as it is, including null when both
        // are null.
        if (cached == null) {
            return local;
        }
        if (local == null) {
            return cached;
        }
        // Each field prefers the local value. For example, local android id "" with cached "abc"
        // gives "abc", while local "x" with cached "abc" gives "x".
        return new UniqueIdentifier(
                pick(local.getAndroidId(), cached.getAndroidId()),
                pick(local.getGaid(), cached.getGaid()),
                pick(local.getDeviceId(), cached.getDeviceId()));
    }

    private static String pick(String preferred, String fallback) {
        return AndroidUtils.isEmpty(preferred) ? fallback : preferred;
    }

    /**
     * The Google advertising id, read through Play services' AdvertisingIdClient when the app
     * ships it. The id is read off the main thread only and kept once read; until then, and
     * without Play services, it is "".
     */
    public static class GaidHelper {

        private volatile String gaid;

        public String getGaid() {
            // AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main thread,
            // so main-thread calls only see a value that is already cached.
            if (gaid == null && Looper.myLooper() != Looper.getMainLooper()) {
                // A failed read returns "", which is non-null. It is stored like a real id, and
                // later calls return it without reading again.
                gaid = readGaid();
            }
            return gaid == null ? "" : gaid;
        }

        private static String readGaid() {
            try {
                // Loaded by reflection so the app builds and runs without Play services. A missing
                // class means the library is absent, and "" is returned without logging.
                Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                Method getInfo = client.getMethod("getAdvertisingIdInfo", Context.class);
                Object info = getInfo.invoke(null, AndroidUtils.getApplication());
                // getId is also looked up reflectively on the returned info object, whose class is
                // not known at compile time.
                Object id = info == null ? null : info.getClass().getMethod("getId").invoke(info);
                return id == null ? "" : id.toString();
            } catch (ClassNotFoundException e) {
                return "";
            } catch (Exception e) {
                Logger.caughtException(e);
                return "";
            }
        }
    }
}
