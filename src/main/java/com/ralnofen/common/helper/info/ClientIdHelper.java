/*
 * Chooses the user-level client id: the unique id kept in AppPreferences when it is set, otherwise
 * the device client id from DeviceIdentity.
 */
package com.ralnofen.common.helper.info;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.preference.AppPreferences;

/**
 * The user-level client id (UCID).
 */
public class ClientIdHelper {

    /**
     * @return the unique user id from sign-on when there is one, else the client id
     */
    public static String getUcid() {
        String uuid = AppPreferences.getUniqueUuid();
        return AndroidUtils.isEmpty(uuid) ? DeviceIdentity.getClientId() : uuid;
    }
}
