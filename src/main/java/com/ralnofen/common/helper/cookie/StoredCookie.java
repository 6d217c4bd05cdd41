package com.ralnofen.common.helper.cookie;

import java.net.HttpCookie;

/**
 * A wrapper for http cookie which is able to store timestamp information of cookies
 */

public class StoredCookie {

    private HttpCookie cookie;

    private long addedTime;

    /**
     * Creates wrapper object
     */
    public StoredCookie(HttpCookie cookie, long addedTime) {
        this.cookie = cookie;
        this.addedTime = addedTime;
    }

    /**
     * Gets added cookie
     *
     * @return cookie
     */
    public HttpCookie getCookie() {
        return cookie;
    }

    /**
     * Gets added time of cookie
     *
     * @return timestamp of added cookie
     */
    public long getAddedTime() {
        return addedTime;
    }

    /**
     * Equality and hash use only the wrapped cookie, never addedTime, so two copies of one cookie
     * stored at different times are equal. getCookiesForUrl relies on this to find duplicates.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof StoredCookie) {
            final StoredCookie storedCookie = (StoredCookie) obj;
            return cookie.equals(storedCookie.getCookie());
        }

        return false;
    }

    @Override
    public int hashCode() {
        return cookie.hashCode();
    }
}
