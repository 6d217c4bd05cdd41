/*
 * Carries the four URLs that the CommonUrls constructor copies; its fields are package-private so
 * that class can read them directly.
 */
package com.ralnofen.common.helper.common;

public class CommonUrlParams {

    final String baseUrl;
    final String apiUrl;
    final String cdnUrl;
    final String webUrl;

    public CommonUrlParams(String baseUrl, String apiUrl, String cdnUrl, String webUrl) {
        this.baseUrl = baseUrl;
        this.apiUrl = apiUrl;
        this.cdnUrl = cdnUrl;
        this.webUrl = webUrl;
    }
}
