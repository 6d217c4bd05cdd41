/*
 * Collects app and device attributes once into a map that AnalyticsAgent merges into every event
 * it builds. The lazily created singleton reads the application context stored by
 * AnalyticsAgent.init, so the first getInstance call must come after init. The map is built in the
 * constructor and never rebuilt.
 */
package com.talmetec.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    private final Context context;
    private Map<String, Object> info;
    private static volatile DeviceInfo instance = null;

    private DeviceInfo() {
        this.context = AnalyticsAgent.getAppContext();
        populate();
    }

    /**
     * Double-checked locking; the volatile instance field makes the fully built object visible to
     * other threads.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    private void populate() {
        info = new HashMap<>();
        info.put("user_app_ver", getAppVersion());
        info.put("user_os_name", getOsName());
        info.put("user_os_ver", getOsVersion());
        info.put("user_handset_maker", getHandsetMaker());
        info.put("user_handset_model", getHandsetModel());
    }

    /**
     * Returns the same mutable map on every call. EventRecord.putAllProperties copies its entries
     * into each record's own map.
     */
    public Map<String, Object> getInfo() {
        return info;
    }

    private String getAppVersion() {
        String appVersion = "unknown";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
            // A null versionName maps to "unknown", as does a missing package.
            if (appVersion == null) {
                appVersion = "unknown";
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Can't find package info.
        }
        return appVersion;
    }

    private String getOsName() {
        return Build.VERSION.CODENAME;
    }

    private String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private String getHandsetMaker() {
        String manufacturer = "unknown";
        try {
            // Read reflectively; any failure leaves the value "unknown".
            Field field = Build.class.getField("MANUFACTURER");
            Object value = field.get(null);
            manufacturer = (String) value;
        } catch (Exception ex) {
            // fall back to default value
        }
        return manufacturer;
    }

    private String getHandsetModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Prefixes the maker unless the model already starts with it. Maker "Maker" with model
        // "Z5" gives "Maker-Z5", while model "Maker Z5" is returned unchanged.
        if (!model.startsWith(manufacturer)) {
            return manufacturer + "-" + model;
        } else {
            return model;
        }
    }
}
