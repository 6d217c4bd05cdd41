/*
 * Answers device and app questions from system APIs. The singleton's UDID is generated once,
 * persisted through PreferenceStore, and then served from memory, and getDeviceId returns that
 * same value. The static methods read the app version, TrafficStats byte counts and the operator
 * name. On failure they log the exception and return "" rather than throwing.
 */
package com.ralnofen.common.helper.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.config.CommonConfig;
import com.ralnofen.common.helper.preference.PreferenceStore;

import java.util.UUID;

/**
 * Device and app facts: the install's device id, OS and app version, data used and the mobile
 * operator.
 */
public class DeviceInfoHelper {

    private static final String UDID_KEY = "deviceUdid";
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final DeviceInfoHelper instance = new DeviceInfoHelper();

    /**
     * In-memory copy of the stored UDID; it is read and written only inside the synchronized
     * getUdid.
     */
    private String udid;

    private DeviceInfoHelper() {
    }

    public static DeviceInfoHelper getInstance() {
        return instance;
    }

    /**
     * @return a random id made once per install and kept in preferences
     */
    public synchronized String getUdid() {
        // The first call reads the preference. If it is empty, a new UUID is generated and saved
        // so later processes get the same value. The synchronized method keeps two threads from
        // each creating a different id. Clearing the preference yields a new id on the next
        // process start.
        if (udid == null) {
            String stored = PreferenceStore.getString(UDID_KEY, "");
            if (AndroidUtils.isEmpty(stored)) {
                stored = UUID.randomUUID().toString();
                PreferenceStore.putString(UDID_KEY, stored);
            }
            udid = stored;
        }
        return udid;
    }

    /**
     * The device id the app reports: the install's UDID.
     */
    public String getDeviceId() {
        return getUdid();
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return the configured app version, else the installed package's version name
     */
    public static String getAppVersion() {
        CommonConfig config = CommonConfig.getInstance();
        // A non-empty version set in CommonConfig takes priority over the installed package's
        // version name.
        if (config != null && !AndroidUtils.isEmpty(config.getAppVersion())) {
            return config.getAppVersion();
        }
        try {
            Context context = AndroidUtils.getApplication();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            Logger.caughtException(e);
            return "";
        }
    }

    /**
     * @return bytes received and sent since boot: first by the whole device, second by this app
     */
    public static Pair<Long, Long> getDataConsumed() {
        // TrafficStats returns UNSUPPORTED (-1) where counting is not available. Without the clamp
        // below, a sum of -1 + -1 would be reported as -2 instead of 0.
        long device = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
        int uid = Process.myUid();
        long app = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
        return Pair.create(Math.max(device, 0L), Math.max(app, 0L));
    }

    /**
     * @return the name of the mobile network operator, or "" when unknown
     */
    public static String getNetworkServiceProvider(Context context) {
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager, such as on a device without telephony, and a null name
            // both give "".
            String name = telephonyManager != null ? telephonyManager.getNetworkOperatorName() : null;
            return name == null ? "" : name;
        } catch (Exception e) {
            Logger.caughtException(e);
            return "";
        }
    }
}
