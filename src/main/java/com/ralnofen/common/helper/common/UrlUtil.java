/*
 * Static query-string helpers. getQuery cuts out the part between '?' and '#', and parseQuery
 * splits it into raw pairs. getUrlParams chains both and decodes each key and value. A bare query
 * string without '?' is parsed whole, which covers install referrers.
 */
package com.ralnofen.common.helper.common;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Query string helpers for deep links and install referrers.
 */
public class UrlUtil {

    /**
     * @return the raw (still encoded) query of the url, without fragment; null when it has none
     */
    public static String getQuery(String url) {
        if (url == null) {
            return null;
        }
        int start = url.indexOf('?');
        if (start == -1) {
            return null;
        }
        int end = url.indexOf('#', start);
        return end == -1 ? url.substring(start + 1) : url.substring(start + 1, end);
    }

    /**
     * Splits a query into key/value pairs as they are, without decoding. Pieces without '=' are
     * dropped and a repeated key keeps its last value.
     */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) {
            return map;
        }
        for (String arg : query.split("&")) {
            int index = arg.indexOf('=');
            // index > 0 also drops pieces with an empty key, such as "=x"; "a=" keeps an empty
            // value.
            if (index > 0) {
                map.put(arg.substring(0, index), arg.substring(index + 1));
            }
        }
        return map;
    }

    /**
     * Decoded parameters of a url, or of a bare query string such as an install referrer.
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        // Without '?' the whole string is the query, e.g. "utm_source=x&utm_medium=y".
        String query = url.indexOf('?') == -1 ? url : getQuery(url);
        for (Map.Entry<String, String> entry : parseQuery(query).entrySet()) {
            // Decoding after splitting keeps encoded '&' and '=' inside values from creating extra
            // pairs. Keys that decode to the same text keep the value that comes last in map
            // iteration order.
            params.put(decode(entry.getKey()), decode(entry.getValue()));
        }
        return params;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
