/*
 * Value object of three device ids, compared field by field so it can serve as a map key or be
 * checked for a change; any id may be null.
 */
package com.ralnofen.common.model.entity.identifier;

import java.io.Serializable;

/**
 * The ids that identify this device, sent with the handshake and registration. Two identifiers
 * are equal when all their ids are equal.
 */
public class UniqueIdentifier implements Serializable {

    private static final long serialVersionUID = -8004628431862458562L;

    private String androidId;
    private String gaid;
    private String deviceId;

    public UniqueIdentifier() {
    }

    public UniqueIdentifier(String androidId, String gaid, String deviceId) {
        this.androidId = androidId;
        this.gaid = gaid;
        this.deviceId = deviceId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getGaid() {
        return gaid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UniqueIdentifier that = (UniqueIdentifier) o;
        // Compares through same(), so nulls match nulls. Two identifiers with all ids null are
        // equal. The getClass check means an instance of a subclass never equals a plain instance.
        return same(androidId, that.androidId) && same(gaid, that.gaid) && same(deviceId, that.deviceId);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields in the same order as equals, using 0 for null and
        // multiplier 31, so equal objects always give equal hashes.
        int result = androidId != null ? androidId.hashCode() : 0;
        result = 31 * result + (gaid != null ? gaid.hashCode() : 0);
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        return result;
    }

    private static boolean same(String a, String b) {
        // Null matches only null; otherwise String.equals decides.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        return "UniqueIdentifier [androidId=" + androidId + ", gaid=" + gaid + ", deviceId=" + deviceId + "]";
    }
}
