/*
 * WebView client hook that persists cookies after each page load, then calls the overridable
 * onPageLoaded so subclasses react with the cookies already flushed.
 */
package com.ralnofen.common.helper.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient that flushes the cookies a page set and then reports the loaded page through
 * onPageLoaded.
 */
public class BaseWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        // The super call comes first, so the platform's own handling of the finished page runs
        // before the flush.
        super.onPageFinished(view, url);
        // keeps cookies the page set for later native requests (WebViewCookieJar)
        CommonUtils.flushCookies();
        onPageLoaded(view, url);
    }

    /**
     * Called after a page finished loading. Does nothing unless overridden.
     */
    public void onPageLoaded(WebView view, String url) {
    }
}
