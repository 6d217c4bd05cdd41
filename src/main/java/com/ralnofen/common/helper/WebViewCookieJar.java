/*
 * Connects OkHttp cookie handling to the Android WebView cookie store: response cookies are
 * written there, and requests read back what it holds for the URL.
 */
package com.ralnofen.common.helper;

import android.webkit.CookieManager;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.CookieParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class WebViewCookieJar implements CookieJar {

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Object cookie : cookies) {
            // Prefixes each domain attribute value with a dot, e.g. "domain=example.com" becomes
            // "domain=.example.com".
            String replaceCookieString = cookie.toString().replace("domain=", "domain=.");
            CookieManager.getInstance().setCookie(url.toString(), replaceCookieString);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Cookies are read from the WebView store for this URL. Only those whose value() is non-empty
        // are returned.
        String[] cookies = CookieParser.parseCookies(url.toString());
        List<Cookie> urlCookieList = new ArrayList<>();
        for (String cookie : cookies) {
            // Parsing against the request URL lets its host serve as the default domain.
            Cookie hcookie = Cookie.parse(url, cookie);
            if (!AndroidUtils.isEmpty(hcookie.value()))
                urlCookieList.add(hcookie);
        }
        return urlCookieList;
    }
}
