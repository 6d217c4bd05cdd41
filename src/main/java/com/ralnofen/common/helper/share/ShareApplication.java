/*
 * Lists the share targets that ShareUrlHelper names in shared links, each pairing a package name
 * with a short source name. fromPackageName matches a package back to its constant.
 */
package com.ralnofen.common.helper.share;

/**
 * Apps that get their own share handling, by package name.
 */
public enum ShareApplication {
    FACEBOOK_APP_PACKAGE("com.facebook.katana", "facebook"),
    TWITTER_APP_PACKAGE("com.twitter.android", "twitter"),
    GMAIL_APP_PACKAGE("com.google.android.gm", "gmail"),
    GPLUS_APP_PACKAGE("com.google.android.apps.plus", "gplus"),
    SMS_PACKAGE("com.android.mms", "sms"),
    WHATS_APP_PACKAGE("com.whatsapp", "whatsapp");

    private final String packageName;
    private final String sourceName;

    ShareApplication(String packageName, String sourceName) {
        this.packageName = packageName;
        this.sourceName = sourceName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Short name of the app, used as the share source in shared links.
     */
    String getSourceName() {
        return sourceName;
    }

    /**
     * @return the app with this package (case ignored), or null when it is not one of them
     */
    public static ShareApplication fromPackageName(String packageName) {
        // A null package gives null without a lookup, which ShareUrlHelper then reports as
        // "other".
        if (packageName == null) {
            return null;
        }
        for (ShareApplication app : values()) {
            // Case is ignored, so an upper-case spelling of a listed package still matches.
            if (app.packageName.equalsIgnoreCase(packageName)) {
                return app;
            }
        }
        return null;
    }
}
