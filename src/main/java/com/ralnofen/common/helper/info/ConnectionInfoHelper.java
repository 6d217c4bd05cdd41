/*
 * Builds a ConnectionInfo from the active network reported by ConnectivityManager. The result
 * starts as "none" and is overwritten only when a connected network is found. Any failure is
 * logged and the "none" result is still returned, so callers never get null.
 */
package com.ralnofen.common.helper.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.status.ConnectionInfo;

/**
 * The connection the device uses now, for the client info sent to the server.
 */
public class ConnectionInfoHelper {

    /**
     * @return connection type ("wifi", "mobile/LTE", ... or "none") and APN name when known
     */
    public static ConnectionInfo getConnectionInfo() {
        ConnectionInfo connectionInfo = new ConnectionInfo();
        // Stays as the answer when there is no manager, no active network, the network is not
        // connected, or a lookup throws.
        connectionInfo.setConnection("none");
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) AndroidUtils.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            if (networkInfo != null && networkInfo.isConnected()) {
                // Only the type name is lowercased. For example, "MOBILE" with subtype "LTE" gives
                // "mobile/LTE", and "WIFI" with an empty subtype gives "wifi".
                String type = networkInfo.getTypeName() == null ? "" : networkInfo.getTypeName().toLowerCase();
                if (!AndroidUtils.isEmpty(networkInfo.getSubtypeName())) {
                    type = type + "/" + networkInfo.getSubtypeName();
                }
                connectionInfo.setConnection(type);
                // Set from the network's extra info, which may be null; it is only read while the
                // network is connected.
                connectionInfo.setApnName(networkInfo.getExtraInfo());
            }
        } catch (Exception e) {
            Logger.caughtException(e);
        }
        return connectionInfo;
    }
}
