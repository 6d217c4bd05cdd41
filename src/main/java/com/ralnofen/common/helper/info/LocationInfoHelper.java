/*
 * Fills a LocationInfo from the newest cached fix across the enabled location providers, without
 * requesting a fresh fix. Without a context or any location permission it returns an empty
 * LocationInfo straight away.
 */
package com.ralnofen.common.helper.info;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.status.LocationInfo;

/**
 * The device's last known location, for the client info sent to the server.
 */
public class LocationInfoHelper {

    /**
     * @return the newest last-known fix of any provider, or an empty LocationInfo without location
     * permission or fix
     */
    public static LocationInfo getLocationInfo() {
        LocationInfo locationInfo = new LocationInfo();
        Context context = AndroidUtils.getApplication();
        // Either fine or coarse permission is enough to go on; the early return avoids the
        // SecurityException the location calls would raise.
        if (context == null
                || (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return locationInfo;
        }
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            if (locationManager != null) {
                // getProviders(true) lists only enabled providers, so a disabled provider's stale
                // fix is never used.
                for (String provider : locationManager.getProviders(true)) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    // Fixes are compared by their time stamp. On a tie the fix seen first is kept,
                    // because the comparison is strict.
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            }
            if (best != null) {
                locationInfo.setLat(String.valueOf(best.getLatitude()));
                locationInfo.setLon(String.valueOf(best.getLongitude()));
                // True only when the winning fix came from the GPS provider, not from network or
                // passive providers.
                locationInfo.setGPSLocation(LocationManager.GPS_PROVIDER.equals(best.getProvider()));
            }
        } catch (SecurityException e) {
            Logger.caughtException(e);
        }
        return locationInfo;
    }
}
