/*
 * Keeps HTTP cookies in memory per host and mirrors them to a private SharedPreferences file so
 * they survive restarts, and copies each added cookie into the WebView cookie manager. The file
 * holds two kinds of entries: one per host, whose value lists cookie keys joined by commas, and
 * one per cookie under "cookie_" plus its key, whose value is the hex text of a serialized
 * SerializableHttpCookieV2. loadCookies rebuilds the map once, when the singleton is created, so
 * AndroidUtils must already hold the application. Lookups by URI are answered through
 * CustomCookieManager, which reads back getAllCookies.
 */
package com.ralnofen.common.helper.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.CommonUtils;
import com.ralnofen.common.helper.common.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

public class PersistentCookieStore implements CookieStore {

    private static PersistentCookieStore instance;
    private SharedPreferences prefs;
    /**
     * Maps host to (cookie key to stored cookie); the outer map is changed only in the constructor
     * and in synchronized methods, and each inner map is concurrent.
     */
    private HashMap<String, ConcurrentHashMap<String, StoredCookie>> cookiesByDomain;

    private PersistentCookieStore() {
        loadCookies();
    }

    /**
     * The first call creates the store and loads every persisted cookie; later calls return that
     * same object.
     */
    public static PersistentCookieStore getInstance() {
        PersistentCookieStore result = PersistentCookieStore.instance;
        if (result == null) {
            synchronized (PersistentCookieStore.class) {
                result = PersistentCookieStore.instance;
                if (result == null) {
                    PersistentCookieStore.instance = result = new PersistentCookieStore();
                }
            }
        }
        return result;
    }


    private void loadCookies() {
        prefs = AndroidUtils.getApplication().getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
        cookiesByDomain = new HashMap<>();
        // get the map with all hosts
        Map<String, ?> hostsMap = prefs.getAll();
        for (Map.Entry<String, ?> hostCookies : hostsMap.entrySet()) {
            final String host = hostCookies.getKey();
            // Entries with a null value hold no cookies and are skipped.
            if (hostCookies.getValue() == null) {

                // nop, no cookies
                continue;
            }

            final String keyToCheck = "cookie_";
            // Values not starting with "cookie_" are read as host lists; a cookie entry's hex
            // value is also split here, but the lookup below adds nothing unless a "cookie_" entry
            // exists under that exact text.
            if (!((String) hostCookies.getValue()).startsWith(keyToCheck)) {

                // getAll returns each stored item, so we filter for hosts by ignoring our own cookie storage
                final String[] cookieNames = TextUtils.split((String) hostCookies.getValue(), ",");
                for (final String cookieName : cookieNames) {
                    final String encodedCookie = prefs.getString("cookie_" + cookieName, null);
                    // Missing entries and entries that fail to decode are skipped, and a host's
                    // inner map is created only once one of its cookies decodes.
                    if (encodedCookie != null) {
                        final StoredCookie decodedCookie = decodeCookie(encodedCookie);
                        if (decodedCookie != null) {
                            if (!cookiesByDomain.containsKey(host)) {
                                cookiesByDomain.put(host, new ConcurrentHashMap<String, StoredCookie>());
                            }
                            cookiesByDomain.get(host).put(cookieName, decodedCookie);
                        }
                    }
                }
            }
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // The added time is taken now and persisted through the V2 form, so age-based expiry in
        // CustomCookieManager still works after a reload.
        final StoredCookie storedCookie = new StoredCookie(cookie, System.currentTimeMillis());
        // The key is the name followed directly by the domain, e.g. "sid" with ".example.com"
        // gives "sid.example.com", so a later cookie with the same name and domain under one host
        // replaces the earlier one.
        final String name = buildCookieKey(uri, cookie);

        /* Dont save expired cookies */
        if (!cookie.hasExpired()) {
            // Cookies are filed under the host of the URI that set them, not under the cookie's
            // own domain.
            if (!cookiesByDomain.containsKey(uri.getHost()) || cookiesByDomain.get(uri.getHost()) == null) {
                cookiesByDomain.put(uri.getHost(), new ConcurrentHashMap<String, StoredCookie>());
            }

            // add the cookie
            cookiesByDomain.get(uri.getHost()).put(name, storedCookie);
        } else if (cookiesByDomain.containsKey(uri.getHost())) {

            /* Cookie expired so remove it from app scope */
            cookiesByDomain.get(uri.getHost()).remove(name);
        }

        try {
            // The WebView copy is keyed by domain plus path, e.g. ".example.com" and "/" give
            // ".example.com/"; a failure here is only logged and does not stop the persisting
            // below.
            CookieManager.setAcceptFileSchemeCookies(true);

            /* Store the cookie in webview for use across the app */
            CookieManager.getInstance().setCookie(cookie.getDomain() + cookie.getPath(), cookie.toString());
            
            CommonUtils.flushCookies();
        } catch (Exception e) {
            Logger.caughtException(e);
        }

        // save cookie into persistent store
        if (cookiesByDomain.containsKey(uri.getHost())) {
            // The host list is rewritten from the current in-memory key set so the file matches
            // the map; apply writes asynchronously.
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString(uri.getHost(), TextUtils.join(",", cookiesByDomain.get(uri.getHost()).keySet()));
            // The cookie entry holds the hex text of the V2 wrapper, which carries the added time.
            editor.putString("cookie_" + name, encodeCookie(new SerializableHttpCookieV2(storedCookie)));
            editor.apply();
        }
    }

    /**
     * Used by add and remove alike, so both find the same entry; an override must keep them in
     * step with keys already on disk.
     */
    protected String buildCookieKey(URI uri, HttpCookie cookie) {
        return cookie.getName() + cookie.getDomain();
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        Logger.log("PersistentCookieStore", "GetCookie -" + uri);
        List<HttpCookie> ret = new ArrayList<>();
        try {
            // This goes through the CustomCookieManager singleton, creating it on first use, which
            // filters getAllCookies by domain match, secure scheme and expiry and keeps only the
            // newest of equal cookies.
            ret.addAll(getCookiesForUri(uri));
        } catch (NoSuchElementException e) {
            // nop
        }
        return ret;
    }

    @Override
    public synchronized boolean removeAll() {
        // Clearing removes every entry in the file, host lists and cookie entries alike; cookies
        // already copied into the WebView cookie manager stay there, and the result is always
        // true.
        final SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
        cookiesByDomain.clear();
        return true;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        // The key is built as in add, so removal only finds cookies with the same name and domain.
        String key = buildCookieKey(uri, cookie);
        boolean result = false;
        // The result is true only when the key is held in memory under the URI's host; otherwise
        // the file is left unchanged.
        if (cookiesByDomain.containsKey(uri.getHost()) && cookiesByDomain.get(uri.getHost()).containsKey(key)) {
            cookiesByDomain.get(uri.getHost()).remove(key);
            result = true;

            final SharedPreferences.Editor editor = prefs.edit();
            if (prefs.contains("cookie_" + key)) {
                editor.remove("cookie_" + key);
            }
            // The host list is rewritten even when it becomes empty, and an empty list yields no
            // cookie names on the next load.
            editor.putString(uri.getHost(), TextUtils.join(",", cookiesByDomain.get(uri.getHost()).keySet()));
            editor.apply();
        }
        return result;
    }

    @Override
    public List<HttpCookie> getCookies() {
        // Every stored cookie across all hosts is returned, with no URI or expiry filtering.
        List<HttpCookie> cookies = new ArrayList<>();
        for (StoredCookie storedCookie : getAllCookies()) {
            cookies.add(storedCookie.getCookie());
        }
        return cookies;
    }

    @Override
    public synchronized List<URI> getURIs() {
        ArrayList<URI> uris = new ArrayList<>();
        for (String key : cookiesByDomain.keySet()) {
            try {
                // Each host key is parsed as a URI from the bare host text; keys that fail to
                // parse are skipped after their stack trace is printed.
                uris.add(new URI(key));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return uris;
    }

    /**
     * Serializes Cookie object into String
     *
     * @param cookie cookie to be encoded, can be null
     * @return cookie encoded as String
     */
    protected String encodeCookie(SerializableHttpCookieV2 cookie) {
        if (cookie == null) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(os);
            // The field layout comes from SerializableHttpCookieV2.writeObject.
            outputStream.writeObject(cookie);
        } catch (IOException e) {
            Logger.logException("PersistentCookieStore", "IOException in encodeCookie", e);
            return null;
        }

        return byteArrayToHex(os.toByteArray());
    }

    /**
     * Returns cookie decoded from cookie string
     *
     * @param cookieString hex string of a serialized cookie
     * @return decoded cookie or null if exception occured
     */
    protected StoredCookie decodeCookie(String cookieString) {
        // Character.digit accepts either letter case, so the uppercase output of byteArrayToHex
        // decodes back to the same bytes.
        byte[] bytes = hexToByteArray(cookieString);
        ByteArrayInputStream byteArrayInputStream =
                new ByteArrayInputStream(bytes);
        Object object = null;
        StoredCookie cookie = null;
        try {
            // The custom stream remaps old package names so entries written before the package
            // move still resolve.
            ObjectInputStream objectInputStream = new CookieObjectInputStream(byteArrayInputStream);
            object = objectInputStream.readObject();
            // The V2 form carries its own added time.
            if (object instanceof SerializableHttpCookieV2) {
                cookie = ((SerializableHttpCookieV2) object).getCookie();
            }
            else {
                // Fallback to cookie written in the older format
                final HttpCookie httpCookie = ((SerializableHttpCookie) object).getCookie();
                // The older form has no added time, so it gets 0; CustomCookieManager.isExpired
                // never expires such a cookie, and an equal cookie with a real time wins in
                // getCookiesForUrl.
                cookie = new StoredCookie(httpCookie, 0);

            }
        } catch (IOException e) {
            Logger.logException("PersistentCookieStore", "IOException in decodeCookie", e);
        } catch (ClassNotFoundException e) {
            Logger.logException("PersistentCookieStore", "ClassNotFoundException in decodeCookie", e);
        }

        // Null after an IO or class-not-found failure; loadCookies skips such entries.
        return cookie;
    }

    /**
     * Converts a byte array to an uppercase hex string. Can be overridden if you like!
     *
     * @param bytes byte array to be converted
     * @return string containing hex values
     */
    protected String byteArrayToHex(byte[] bytes) {
        // Each byte becomes exactly two hex characters.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte element : bytes) {
            // Masking turns negative bytes into 128 to 255, e.g. (byte) -1 becomes 255 and then
            // "ff".
            int v = element & 0xff;
            // A single hex digit is padded, e.g. 10 gives "a" and then "0a", so decoding can read
            // fixed pairs.
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        // Upper-casing gives "0A" and "FF" for those examples.
        return sb.toString().toUpperCase(Locale.US);
    }

    /**
     * Converts hex values from strings to byte array
     *
     * @param hexString string of hex-encoded values
     * @return decoded byte array
     */
    protected byte[] hexToByteArray(String hexString) {
        int len = hexString.length();
        // The text is read in pairs, e.g. "0A" gives (0 << 4) + 10 = 10; with odd-length input,
        // charAt(i + 1) throws for the last character.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    private List<HttpCookie> getCookiesForUri(URI uri) {
        return CustomCookieManager.getCookiesForUrl(uri.toString());
    }

    public synchronized List<StoredCookie> getAllCookies() {
        List<StoredCookie> ret = new ArrayList<>();
        try {
            // The result is a snapshot list, and a cookie added under several hosts appears once
            // per host; getCookiesForUrl merges equal cookies.
            for (String key : cookiesByDomain.keySet()) {
                ret.addAll(cookiesByDomain.get(key).values());
            }
        } catch (Exception e) {
            // On an exception the cookies gathered so far are still returned after logging.
            Logger.caughtException(e);
        }
        return ret;
    }
}
