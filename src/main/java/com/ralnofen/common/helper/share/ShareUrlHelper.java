/*
 * Adds a share_source query parameter to a shared url, naming the target app through
 * ShareApplication.
 */
package com.ralnofen.common.helper.share;

import android.net.Uri;

import com.ralnofen.common.helper.common.AndroidUtils;

/**
 * Marks shared links with the app they were shared through.
 */
public class ShareUrlHelper {

    /**
     * Appends share_source=&lt;app&gt; (facebook, twitter, ... or "other") to the url. Blank urls
     * come back unchanged.
     */
    public static String buildShareUrl(String url, String targetPackage) {
        if (AndroidUtils.isEmpty(url)) {
            return url;
        }
        // Unknown packages, including null, are reported as "other".
        ShareApplication app = ShareApplication.fromPackageName(targetPackage);
        String source = app != null ? app.getSourceName() : "other";
        // Existing query parameters are kept and the value is encoded. For example, a url ending
        // in ?id=1 becomes ?id=1&share_source=other.
        return Uri.parse(url).buildUpon().appendQueryParameter("share_source", source).build().toString();
    }
}
