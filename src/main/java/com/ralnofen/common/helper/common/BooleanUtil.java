/*
 * Two static null-safe boolean converters, one for boxed values and one for text.
 */
package com.ralnofen.common.helper.common;

/**
 * Null-safe conversions to a primitive boolean.
 */
public class BooleanUtil {

    /**
     * @return the value, or false for null
     */
    public static boolean toBoolean(Boolean value) {
        return value != null && value;
    }

    /**
     * @return true only for "true" in any case; null and other text give false
     */
    public static boolean toBoolean(String value) {
        // Trimming first lets padded text such as " TRUE " count as true.
        return value != null && Boolean.parseBoolean(value.trim());
    }
}
