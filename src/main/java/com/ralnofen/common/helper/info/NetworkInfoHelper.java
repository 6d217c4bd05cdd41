/*
 * Reads the Wi-Fi MAC address from WifiManager's connection info. Any missing piece or exception
 * gives "".
 */
package com.ralnofen.common.helper.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ralnofen.common.helper.common.Logger;

/**
 * Wi-Fi details of the device.
 */
public class NetworkInfoHelper {

    /**
     * @return the Wi-Fi MAC address as the system reports it (a fixed placeholder on newer
     * Android versions), or "" when it cannot be read
     */
    public static String getMacAddress(Context context) {
        try {
            // Uses the application context for WifiManager, so the passed context may be an
            // activity.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
            String mac = info != null ? info.getMacAddress() : null;
            // A null MAC, as well as a missing manager or info, becomes "".
            return mac == null ? "" : mac;
        } catch (Exception e) {
            Logger.caughtException(e);
            return "";
        }
    }
}
