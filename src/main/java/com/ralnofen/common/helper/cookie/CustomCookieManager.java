package com.ralnofen.common.helper.cookie;

import com.ralnofen.common.helper.common.Logger;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cookie manager backed by the persistent cookie store, giving access to the stored cookies
 */
public class CustomCookieManager extends CookieManager {

    /* the singleton */
    private static volatile CustomCookieManager instance;

    /**
     * Singleton accessor method
     *
     * @return single instance of cookie manager
     */
    public static CustomCookieManager getInstance() {
        // Double-checked locking. The instance must stay volatile so other threads never see a
        // partly built manager.
        CustomCookieManager result = instance;
        if (result == null) {
            synchronized (CustomCookieManager.class) {
                result = instance;
                if (result == null) {
                    instance = result = new CustomCookieManager();
                }
            }
        }
        return result;
    }

    private CustomCookieManager() {
        // Backed by the PersistentCookieStore singleton, accepting every cookie.
        super(PersistentCookieStore.getInstance(), CookiePolicy.ACCEPT_ALL);
        // Installs itself as the process-wide default CookieHandler, so the first getInstance call
        // changes cookie handling for all URL connections.
        CookieHandler.setDefault(this);
    }

    /**
     * Gets all stored cookies
     *
     * @return list of stored cookie wrappers
     */
    public List<StoredCookie> getStoredCookies() {
        // The cast holds because the constructor always passes a PersistentCookieStore.
        return ((PersistentCookieStore) getCookieStore()).getAllCookies();
    }

    /**
     * Gets cookies for the given url
     *
     * @param urlString to get cookies for
     * @return list of cookies for matching domain, filtered by secure and if two cookies with the same name exist return the newest
     */
    public static List<HttpCookie> getCookiesForUrl(String urlString) {

        final List<StoredCookie> cookies = new ArrayList<>();

        final List<StoredCookie> allCookies = getInstance().getStoredCookies();

        for (final StoredCookie storedCookie : allCookies) {

            if (isCookieValidForUri(urlString, storedCookie.getCookie()) && !isExpired(storedCookie)) {
                // indexOf uses StoredCookie.equals, which compares only the HttpCookie (name,
                // domain, path) and ignores addedTime. That is how it finds an earlier copy of the
                // same cookie.
                final int index = cookies.indexOf(storedCookie);
                if (index == -1) {
                    cookies.add(storedCookie);
                } else {
                    final StoredCookie storedVersion = cookies.get(index);
                    // A strictly newer copy wins; on equal times the first one seen stays. A
                    // replaced cookie moves to the end of the list.
                    if (storedVersion.getAddedTime() < storedCookie.getAddedTime()) {
                        cookies.remove(storedVersion);
                        cookies.add(storedCookie);
                    }
                }
            }
        }

        final List<HttpCookie> cookiesForUri = new ArrayList<>();

        /* unwrap ... */
        for (final StoredCookie storedCookie : cookies) {
            cookiesForUri.add(storedCookie.getCookie());

            Logger.log("CustomCookieManager", "Cookie - " + storedCookie.getCookie().getName() + "::" +
                    storedCookie.getCookie().getDomain());
        }

        // The result is read-only, so callers must copy it before modifying.
        return Collections.unmodifiableList(cookiesForUri);
    }

    /**
     * Check if cookie is valid for given url
     *
     * @param urlString string of uri to check
     * @param cookie    to check validity for
     * @return true if valid, false otherwise
     */
    public static boolean isCookieValidForUri(String urlString, HttpCookie cookie) {
        try {
            final URI uri = new URI(urlString);
            // The URI host must domain-match the cookie's domain. Any parse error or exception
            // yields false.
            return HttpCookie.domainMatches(cookie.getDomain(), uri.getHost()) && isSecureAllowed(cookie, uri);
        } catch (Exception e) {
            // nop
        }

        return false;
    }

    private static boolean isExpired(StoredCookie storedCookie) {
        // A negative max age marks a session cookie, which does not expire while stored; a cookie
        // stored without its added time is kept as before.
        final long maxAge = storedCookie.getCookie().getMaxAge();
        if (maxAge < 0 || storedCookie.getAddedTime() <= 0) {
            return false;
        }
        final long elapsedSeconds = (System.currentTimeMillis() - storedCookie.getAddedTime()) / 1000L;
        return maxAge == 0 || elapsedSeconds > maxAge;
    }

    static boolean isSecureAllowed(HttpCookie cookie, URI uri) {
        // Secure cookies are allowed only over https, compared without regard to case. Non-secure
        // cookies pass for any scheme.
        return !cookie.getSecure() || "https".equalsIgnoreCase(uri.getScheme());
    }
}
