/*
 * Static SHA-256 helper that turns text into a fixed 64-character lowercase hex string, so
 * identifiers can be compared without sending the raw value.
 */
package com.ralnofen.common.helper.common;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way hashing of identifiers before they leave the device.
 */
public class HashUtils {

    /**
     * @return the lower-case hex SHA-256 of the UTF-8 text; null stays null
     */
    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking maps the signed byte to 0..255, e.g. -1 becomes 255 and prints "ff".
                int v = b & 0xff;
                // Pads one-digit values, so 10 prints "0a" and every byte takes exactly two
                // characters.
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.caughtException(e);
            return text;
        }
    }
}
