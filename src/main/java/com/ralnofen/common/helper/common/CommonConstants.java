/*
 * Holds process-wide constants: the package name read from CommonConfig, a small country-code map,
 * byte size unit labels, and HTTP statuses and custom error codes as decimal strings.
 */
package com.ralnofen.common.helper.common;

import com.ralnofen.common.helper.config.CommonConfig;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class CommonConstants {
    /**
     * Evaluated once when the class loads. CommonConfig must already be initialized, or
     * getInstance returns null and class initialization fails. It holds the package name as it
     * was then, and later changes are not reflected.
     */
    public static final String DEFAULT_LANGUAGE = CommonConfig.getInstance().getPackageName();

    /**
     * Double-brace initialization builds an anonymous HashMap subclass; the reference is final but
     * the map itself stays mutable.
     */
    public static final Map<String, String> COUNTRY_NAMES = new HashMap<String,String>() {{
        put("bd", "bangladesh");
        put("af", "africa");
        put("in", "india");
    }};

    public static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};
    /**
     * String.valueOf turns each HttpURLConnection code into its text, so HTTP_INTERNAL_ERROR, 500,
     * becomes "500" for comparing with status strings.
     */
    public static final String STATUS_SERVER_ERROR = String.valueOf(HttpURLConnection.HTTP_INTERNAL_ERROR);
    public static final String STATUS_NOT_FOUND = String.valueOf(HttpURLConnection.HTTP_NOT_FOUND);
    public static final String STATUS_NOT_MODIFIED = String.valueOf(HttpURLConnection.HTTP_NOT_MODIFIED);
    public static final String STATUS_NO_CONTENT = String.valueOf(HttpURLConnection.HTTP_NO_CONTENT);
    public static final String STATUS_BAD_GATEWAY = String.valueOf(HttpURLConnection.HTTP_BAD_GATEWAY);

    public static final String ERROR_CODE_1001 = String.valueOf(1001);
    public static final String ERROR_CODE_1002 = String.valueOf(1002);
    public static final String DNS_ERROR_CODE = String.valueOf(1003);
    /**
     * This field and the two below are not final, so any code can reassign them at runtime.
     */
    public static String defaultHomeTab="TV_HOME";
    public static String EXAM_PREP_PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=in.dailyhunt.examprep&utm_source=Sample_app&utm_medium=sample_hamburger&utm_campaign=sample_hamburger";
    public static String EXAM_PREP_PACKAGE = "in.dailyhunt.examprep";
}
