package com.zalvefen.utils;

import com.ralnofen.common.helper.config.CommonConfig;

public final class UrlUtils {

    /**
     *
     * @param url
     * @return relative path after removing the API base url
     */

    public static String getRelativePath(String url) {

        // Input matching no branch yields "".
        String relativePath = "";

        // Absolute urls pass through unchanged.
        if (url.startsWith("http") || url.startsWith("https")) {

            relativePath = url;

        } else if(url.contains(CommonConfig.getInstance().getApiBaseUrl())) {

            relativePath = url.replace(CommonConfig.getInstance().getApiBaseUrl(), "").trim();

            // The first character is dropped after the API base url is removed, so the remainder is
            // expected to start with a separator.
            relativePath = relativePath.substring(1, relativePath.length());

        } else if(url.startsWith("/")) {

            // For example, "/abc/img.jpg" becomes "abc/img.jpg".
            relativePath = url.substring(1, url.length());
        }

        return relativePath;
    }
}
