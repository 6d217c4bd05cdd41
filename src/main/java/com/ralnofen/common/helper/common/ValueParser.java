package com.ralnofen.common.helper.common;

/**
 *
 * The Value parser class to be used for simple
 * string related conversions like string to number,
 * equality checks, null check, etc.
 *
 *
 */
public class ValueParser {



    /**
     * Parses the float present otherwise return default
     *
     * @param value
     * @param defaultVal
     * @return resulting @{value}
     */
    public static float parseFloatOr(String value, float defaultVal) {
        // Null or unparsable input returns defaultVal. A blank string makes Float.parseFloat
        // throw, so it also gives the default. Surrounding whitespace and forms like "1e3" or
        // "NaN" parse.
        float result = defaultVal;
        if (value != null) {
            try {
                result = Float.parseFloat(value);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /**
     * Parses the int present otherwise return default
     *
     * @param value
     * @param defaultVal
     * @return resulting {@value}
     */
    public static int parseIntOr(String value, int defaultVal) {
        // Null or blank input returns defaultVal. Integer.parseInt does not trim, so " 5" gives
        // the default, as does an out-of-range value like "3000000000".
        int result = defaultVal;
        if (!isNullOrBlank(value)) {
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /**
     * Parses the long present otherwise return default
     *
     * @param value
     * @param defaultVal
     * @return resulting {@value}
     */
    public static long parseLongOr(String value, long defaultVal) {
        // Only null is checked up front. "" and out-of-range values make Long.parseLong throw and
        // fall back to defaultVal.
        long result = defaultVal;
        if (value != null) {
            try {
                result = Long.parseLong(value);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /**
     * Case insenstive null safe string comparison
     *
     * @param s1
     * @param s2
     * @return whether string is same
     */
    public static boolean equalsIgnoreCaseNullSafe(String s1, String s2) {
        // Two nulls count as equal. One null never equals a string.
        if (s1 == null && s2 == null) {
            return true;
        }

        if (s1 == null || s2 == null) {
            return false;
        }


        return s1.equalsIgnoreCase(s2);
    }

    /**
     * Checks if the @{param}value is null or blank
     *
     * @param value
     * @return {true} if value is null or blank
     */
    public static boolean isNullOrBlank(String value) {
        // trim removes all characters up to and including space, so "\t\n" counts as blank.
        return (value == null || value.trim().length() == 0);
    }

    /**
     * This method returns the boolean value of the string if
     * present and parseable, else the default value passed to
     * the method is returned as the result
     *
     * @param value The string from which the boolean has to be
     *              parsed. Accepts a null value, whose value would
     *              be set to the default value
     * @param def   The default value that would be returned, if
     *              the boolean does not be parsed from the string
     * @return  The boolean value parsed if possible or the
     * default value
     */
    public static Boolean parseBooleanOr(String value, Boolean def) {
        // defaultVal is returned only for null or blank input, and it may itself be null.
        // Boolean.parseBoolean never throws: "true" in any case gives true, and any other text,
        // such as "yes", gives false rather than the default.
        Boolean result = def;
        if (!isNullOrBlank(value)) {
            try {
                result = Boolean.parseBoolean(value);
            } catch (NumberFormatException e) {
            }
        }

        return result;
    }
}
