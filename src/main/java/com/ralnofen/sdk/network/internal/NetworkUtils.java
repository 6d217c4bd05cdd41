/*
 * Static Android helpers for the network layer. They cover string blank checks, connectivity
 * state, a coarse speed class from the active network's type and subtype, elapsed-time formatting,
 * cache directory lookup, and disk-cache sizing clamped between 5 MiB and 50 MiB.
 */
package com.ralnofen.sdk.network.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.ralnofen.sdk.network.NetworkSdk;
import com.ralnofen.sdk.network.connection.ConnectionSpeed;

import java.io.File;

public class NetworkUtils {
    /**
     * Private and never reassigned in this class, so isEnabled returns true.
     */
    private static boolean enabled = true;

    public static boolean isBlank(String simpleString) {
        // True for null, "" and whitespace-only text such as "  ".
        return simpleString == null || simpleString.trim().length() == 0;
    }

    /**
     * Utility function to check the Network connectivity.
     *
     * @param context Context of the activity
     * @return boolean value of the network status
     */
    public static boolean isNetworkConnected(final Context context) {
        // Both the INTERNET and ACCESS_NETWORK_STATE permissions must be granted; a null context
        // also yields false.
        if (context == null ||
                context.checkCallingOrSelfPermission("android.permission.INTERNET") == PackageManager.PERMISSION_DENIED ||
                context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_DENIED) {
            return false;
        }
        try {
            // getActiveNetworkInfo returns null when there is no active network, and the
            // NullPointerException that causes is caught below.
            return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo().isConnected();
        } catch (NullPointerException e) {
            // no active network
        }
        return false;
    }

    /**
     * Get the {@link ConnectionSpeed} of a given connectivity type
     *
     * @param context the active context
     * @return the connection speed
     */
    public static ConnectionSpeed getConnectionSpeed(Context context) {
        NetworkInfo info;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = manager.getActiveNetworkInfo();
        } catch (Exception e) {
            NetworkLog.logException(e);
            return ConnectionSpeed.NO_CONNECTION;
        }

        if (info == null || !info.isAvailable() || !info.isConnected()) {
            return ConnectionSpeed.NO_CONNECTION;
        }

        int type = info.getType();
        int subType = info.getSubtype();
        ConnectionSpeed speed;
        // Wi-Fi is FAST whatever its subtype. Only LTE or HSPA+ on mobile or WiMAX gives GOOD, so
        // WiMAX with any other subtype falls through to AVERAGE.
        if (type == ConnectivityManager.TYPE_WIFI) {
            speed = ConnectionSpeed.FAST;
        } else if ((type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_WIMAX)
                && (subType == TelephonyManager.NETWORK_TYPE_LTE ||
                subType == TelephonyManager.NETWORK_TYPE_HSPAP)) {
            speed = ConnectionSpeed.GOOD;
        } else if (type == ConnectivityManager.TYPE_MOBILE
                && (subType == TelephonyManager.NETWORK_TYPE_HSPA
                || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                || subType == TelephonyManager.NETWORK_TYPE_HSUPA
                || subType == TelephonyManager.NETWORK_TYPE_UMTS
                || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                || subType == TelephonyManager.NETWORK_TYPE_EVDO_B
                || subType == TelephonyManager.NETWORK_TYPE_EHRPD)) {
            speed = ConnectionSpeed.AVERAGE;
        } else if (type == ConnectivityManager.TYPE_MOBILE
                && (subType == TelephonyManager.NETWORK_TYPE_EDGE || subType == TelephonyManager.NETWORK_TYPE_GPRS
                || subType == TelephonyManager.NETWORK_TYPE_CDMA)) {
            speed = ConnectionSpeed.SLOW;
        } else {
            // future generations (or unknown)
            speed = ConnectionSpeed.AVERAGE;
        }
        return speed;
    }

    /**
     * Convenience to format the printing of runtimes
     *
     * @param nanos the start in nanos acquired from {@link System#nanoTime()}
     * @return the string is in milliseconds
     */
    public static String formatElapsed(long nanos) {
        // Uses the default locale, so the decimal separator can differ; a start taken 1,500,000 ns
        // earlier gives "(1.5ms)".
        return String.format("(%.1fms)", ((System.nanoTime() - nanos) / 1e6D));
    }

    public static File getCacheDirectory(String name) {
        // Prefers external cache storage, falls back to internal, and returns null if both are
        // unavailable.
        File directory = NetworkSdk.getAppContext().getExternalCacheDir();
        if (directory == null) {
            directory = NetworkSdk.getAppContext().getCacheDir();
        }

        File cacheDir = null;
        if (directory != null) {
            cacheDir = new File(directory, name);
        }

        if(cacheDir != null) {
            // The result of mkdirs is ignored, so the File is returned whether or not a directory
            // was created here.
            cacheDir.mkdirs();
        }

        return cacheDir;
    }


    public static long calculateCacheSize(File cacheDirectory, float percentage) {
        // 5 MiB is kept if StatFs rejects the path.
        long size = 5 * 1024 * 1024;
        try {
            StatFs statFs = new StatFs(cacheDirectory.getAbsolutePath());
            // Casting to long before multiplying keeps the product of block count and block size
            // from overflowing int; this is the filesystem's total size.
            long availableBytes = (long) statFs.getBlockCount() * statFs.getBlockSize();
            // For example 32 GiB with percentage 1 gives about 655 MiB, clamped to 50 MiB; 100 MiB
            // with percentage 1 gives 2 MiB, raised to 5 MiB.
            size = (long) (availableBytes * percentage / 50);
        } catch (IllegalArgumentException ignored) {
        }

        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(size, 50 * 1024 * 1024), 5 * 1024 * 1024);
    }

    public static String getNetworkName(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetNetworkInfo == null) {
            return "";
        }
        // getExtraInfo can be null, which concatenation renders as "null", for example
        // "WIFI_null".
        return activeNetNetworkInfo.getTypeName() + "_" + activeNetNetworkInfo.getExtraInfo();
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
