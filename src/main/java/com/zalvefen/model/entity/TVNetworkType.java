/*
 * Maps network type codes to enum entries, each with a fixed bandwidth figure; a lookup by code
 * falls back to NETWORK_TYPE_UNKNOWN.
 */
package com.zalvefen.model.entity;

public enum TVNetworkType {
    NETWORK_TYPE_UNKNOWN(0, "NETWORK_TYPE_UNKNOWN", 0),
    NETWORK_TYPE_GPRS(1, "NETWORK_TYPE_GPRS", 100),
    NETWORK_TYPE_EDGE(2, "NETWORK_TYPE_EDGE", 70),
    NETWORK_TYPE_UMTS(3, "NETWORK_TYPE_UMTS", 500),
    NETWORK_TYPE_CDMA(4, "NETWORK_TYPE_CDMA", 50),
    NETWORK_TYPE_EVDO_0(5, "NETWORK_TYPE_EVDO_0", 700),
    NETWORK_TYPE_EVDO_A(6, "NETWORK_TYPE_EVDO_A", 100),
    NETWORK_TYPE_1xRTT(7, "NETWORK_TYPE_1xRTT", 50),
    NETWORK_TYPE_HSDPA(8, "NETWORK_TYPE_HSDPA", 10000),
    NETWORK_TYPE_HSUPA(9, "NETWORK_TYPE_HSUPA", 10),
    NETWORK_TYPE_HSPA(10, "NETWORK_TYPE_HSPA", 1000),
    NETWORK_TYPE_IDEN(11, "NETWORK_TYPE_IDEN", 50),
    NETWORK_TYPE_EVDO_B(12, "NETWORK_TYPE_EVDO_B", 5000),
    NETWORK_TYPE_LTE(13, "NETWORK_TYPE_LTE", 20000),
    NETWORK_TYPE_EHRPD(14, "NETWORK_TYPE_EHRPD", 1000),
    NETWORK_TYPE_HSPAP(15, "NETWORK_TYPE_HSPAP", 15000),
    /**
     * WIFI uses code 99 rather than the next number, and its bandwidth of Integer.MAX_VALUE is at
     * least as large as any other entry's.
     */
    NETWORK_TYPE_WIFI(99, "NETWORK_TYPE_WIFI", Integer.MAX_VALUE);

    private int index;
    private String name;
    private int bandwidth;

    TVNetworkType(int index, String name, int bandwidth) {
        this.index = index;
        this.name = name;
        this.bandwidth = bandwidth;
    }

    /**
     * Searches the entries in order; a code with no entry, such as 16, returns
     * NETWORK_TYPE_UNKNOWN, whose bandwidth is 0.
     */
    public static TVNetworkType fromIndex(int code) {
        for (TVNetworkType nt : values()) {
            if (nt.index == code) return nt;
        }
        return NETWORK_TYPE_UNKNOWN;
    }

    public int getBandwidth() {
        return bandwidth;
    }
}
