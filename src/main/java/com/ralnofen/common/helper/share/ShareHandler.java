package com.ralnofen.common.helper.share;

import android.app.Activity;
import android.content.Intent;

import com.ralnofen.common.helper.common.AndroidUtils;

/**
 * Base class for handlers that fill the share intent for a target application
 * and open a chooser for it.
 */
public abstract class ShareHandler {
    /**
     * Fields are public and mutable. Subclasses read them in share(), and the chooser methods use
     * intent, activity and targetPackage as they are at call time.
     */
    public String targetPackage;
    public Activity activity;
    public Intent intent;
    public ShareContent content;
    public boolean includeSourceText;

    /**
     * Creates a handler for the given target package.
     *
     * @param targetPackage Package name of the target app selected by the user
     * @param activity Current activity
     * @param intent Intent associated with the selected package
     * @param content Content of the entity to be shared
     * @param includeSourceText Flag to indicate whether the source text is appended to the share text
     */
    ShareHandler(String targetPackage, Activity activity, Intent intent,
                 ShareContent content, boolean includeSourceText) {
        this.targetPackage = targetPackage;
        this.activity = activity;
        this.intent = intent;
        this.content = content;
        this.includeSourceText = includeSourceText;
    }

    /**
     * Shares the content by opening the corresponding client app.
     */
    public abstract void share();

    /**
     * Restricts the intent to the target package, wraps it with Intent.createChooser
     * and starts the chooser.
     */
    protected void startChooser() {
        // A null intent makes both chooser methods do nothing, without a toast.
        if (intent != null) {
            // Setting the package restricts the chooser to the target app the user picked.
            intent.setPackage(targetPackage);
            Intent chooser = Intent.createChooser(intent, "Share with");
            AndroidUtils.startActivitySafely(activity, chooser);
        }
    }

    /**
     * Restricts the intent to the target package, wraps it with Intent.createChooser
     * and starts the chooser through the default start method.
     */
    protected void startChooserDefault() {
        if (intent != null) {
            intent.setPackage(targetPackage);
            Intent chooser = Intent.createChooser(intent, "Share with");
            // Differs from startChooser only in the AndroidUtils start method used.
            AndroidUtils.startActivityDefault(activity, chooser);
        }
    }
}
