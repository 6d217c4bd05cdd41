/*
 * Cookie names to clear for one domain, with the time they were cleared. Domain and cookie names
 * are read-only here, and only clearedTime can be set. The code that clears the cookies stamps
 * this time afterwards.
 */
package com.ralnofen.common.model.entity.model;

import java.io.Serializable;
import java.util.List;

/**
 * Names of cookies to clear for one domain, and when they were cleared.
 */
public class DomainCookieInfo implements Serializable {

    private static final long serialVersionUID = -1950412377026325093L;

    private String domain;
    private List<String> cookies;
    /**
     * Epoch millis of the last clearing; 0 until cleared.
     */
    private long clearedTime;

    public DomainCookieInfo() {
    }

    public String getDomain() {
        return domain;
    }

    public List<String> getCookies() {
        return cookies;
    }

    /**
     * Takes epoch millis. No getter exists here, so the stamped time travels with the object when
     * it is serialized.
     */
    public void setClearedTime(long clearedTime) {
        this.clearedTime = clearedTime;
    }
}
