/*
 * Bridges two cookie stores: the WebView's CookieManager and the app's PersistentCookieStore /
 * CustomCookieManager. parseCookies reads the WebView side as name=value strings. clearCookies
 * deletes named cookies on both sides, and prepareWebView copies stored cookies into the WebView
 * before it loads pages. Each WebView write is followed by CommonUtils.flushCookies so the changes
 * reach storage.
 */
package com.ralnofen.common.helper.common;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.ralnofen.common.helper.cookie.CustomCookieManager;
import com.ralnofen.common.helper.cookie.PersistentCookieStore;
import com.ralnofen.common.helper.cookie.StoredCookie;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves cookies between the WebView cookie manager and the app's persistent cookie store.
 */
public class CookieParser {

    /**
     * Appended right after a cookie name: it gives an empty value, a zero Max-Age and an Expires
     * date in the past, which makes the WebView drop the cookie.
     */
    private static final String EXPIRED = "=; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT";

    /**
     * @return the "name=value" cookies the WebView cookie manager holds for the url; empty when
     * none
     */
    public static String[] parseCookies(String url) {
        String cookieHeader = null;
        // Failures from the WebView cookie manager are logged and treated as no cookies.
        try {
            cookieHeader = CookieManager.getInstance().getCookie(url);
        } catch (Exception e) {
            Logger.caughtException(e);
        }
        if (AndroidUtils.isEmpty(cookieHeader)) {
            return new String[0];
        }
        List<String> cookies = new ArrayList<>();
        // The header has the form "a=1; b=2", which splits into "a=1" and "b=2"; blank pieces,
        // such as one left by a trailing ';', are skipped.
        for (String cookie : cookieHeader.split(";")) {
            String trimmed = cookie.trim();
            if (!trimmed.isEmpty()) {
                cookies.add(trimmed);
            }
        }
        return cookies.toArray(new String[cookies.size()]);
    }

    /**
     * Expires the named cookies of the domain in the WebView and removes them from the persistent
     * store.
     */
    public static void clearCookies(String domain, List<String> cookieNames) {
        if (AndroidUtils.isEmpty(domain) || AndroidUtils.isNullOrEmpty(cookieNames)) {
            return;
        }
        // A leading dot marks a domain cookie, but the URL needs the bare host, e.g.
        // ".example.com" gives "example.com". The Domain attribute keeps the dot.
        String host = domain.startsWith(".") ? domain.substring(1) : domain;
        try {
            CookieManager webCookies = CookieManager.getInstance();
            for (String name : cookieNames) {
                // Written for both schemes so the expiring cookie reaches cookies set over http
                // and over https.
                webCookies.setCookie("http://" + host, name + EXPIRED + "; Domain=" + domain);
                webCookies.setCookie("https://" + host, name + EXPIRED + "; Domain=" + domain);
            }
            CommonUtils.flushCookies();
        } catch (Exception e) {
            Logger.caughtException(e);
        }

        // The persistent store is cleared even when the WebView step threw, because that exception
        // is caught above.
        PersistentCookieStore store = PersistentCookieStore.getInstance();
        List<StoredCookie> storedCookies = store.getAllCookies();
        // Every stored cookie is tested against each host key; the key is turned into an http URI
        // for the remove call.
        for (URI hostKey : store.getURIs()) {
            URI uri = URI.create("http://" + hostKey.toString());
            for (StoredCookie storedCookie : storedCookies) {
                HttpCookie cookie = storedCookie.getCookie();
                // Only cookies with one of the given names and a domain matching the bare host are
                // removed. For example, a cookie stored with domain ".example.com" matches host
                // "example.com".
                if (cookieNames.contains(cookie.getName()) && cookie.getDomain() != null
                        && HttpCookie.domainMatches(cookie.getDomain(), host)) {
                    store.remove(uri, cookie);
                }
            }
        }
    }

    /**
     * Lets the web view accept cookies and gives it the cookies the app has stored.
     */
    public static void prepareWebView(WebView webView) {
        try {
            CookieManager webCookies = CookieManager.getInstance();
            webCookies.setAcceptCookie(true);
            // setAcceptThirdPartyCookies exists only from Lollipop on. A null web view skips it,
            // and stored cookies are still copied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && webView != null) {
                webCookies.setAcceptThirdPartyCookies(webView, true);
            }
            for (StoredCookie storedCookie : CustomCookieManager.getInstance().getStoredCookies()) {
                HttpCookie cookie = storedCookie.getCookie();
                // Expired cookies and cookies without a domain are not copied, since the WebView
                // URL is built from the domain.
                if (!cookie.hasExpired() && cookie.getDomain() != null) {
                    String domain = cookie.getDomain();
                    String host = domain.startsWith(".") ? domain.substring(1) : domain;
                    // A missing path defaults to "/", which covers the whole site.
                    String path = cookie.getPath() == null ? "/" : cookie.getPath();
                    StringBuilder value = new StringBuilder(cookie.getName()).append('=')
                            .append(cookie.getValue()).append("; Path=").append(path);
                    if (!host.equals(domain)) {
                        value.append("; Domain=").append(domain);
                    }
                    if (cookie.getSecure()) {
                        value.append("; Secure");
                    }
                    // Secure cookies are set through an https URL to match their Secure flag.
                    String scheme = cookie.getSecure() ? "https://" : "http://";
                    webCookies.setCookie(scheme + host + path, value.toString());
                }
            }
            CommonUtils.flushCookies();
        } catch (Exception e) {
            Logger.caughtException(e);
        }
    }
}
