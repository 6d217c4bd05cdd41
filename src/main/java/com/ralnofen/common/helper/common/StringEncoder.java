/*
 * Static URL encoder for values, UTF-8 based and tolerant of null.
 */
package com.ralnofen.common.helper.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes values that are put into URLs.
 */
public class StringEncoder {

    /**
     * URL-encodes the text as UTF-8; null gives "".
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Uses form encoding, so "a b&c" becomes "a+b%26c": spaces become '+' rather than %20.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
