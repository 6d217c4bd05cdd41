/*
 * Describes one installed app as a share target: package name, label and icon, all read once from
 * PackageManager when the object is built. Instances come only from fromPackageName, which returns
 * null for anything that cannot be shown. Sorting uses the last share time that AndroidUtils
 * records per package.
 */
package com.ralnofen.common.helper.share;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.ralnofen.common.helper.common.AndroidUtils;

/**
 * An installed app offered as a share target: package, label and icon. Ordered by the time the
 * user last shared through it, oldest first.
 */
public class ShareAppDetails implements Comparable<ShareAppDetails> {

    private final String packageName;
    private final String appName;
    private final Drawable icon;

    /**
     * Private, so every instance has a non-empty label.
     */
    private ShareAppDetails(String packageName, String appName, Drawable icon) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
    }

    /**
     * @return the details of the installed package, or null when it is not installed or has no
     * label
     */
    public static ShareAppDetails fromPackageName(String packageName) {
        // Every exception, including a package that is not installed, gives null. Callers must
        // drop nulls before showing or sorting.
        try {
            PackageManager packageManager = AndroidUtils.getApplication().getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            CharSequence label = packageManager.getApplicationLabel(info);
            // An app with a blank label is not offered, so a row never appears without text.
            if (label == null || AndroidUtils.isEmpty(label.toString())) {
                return null;
            }
            return new ShareAppDetails(packageName, label.toString(), packageManager.getApplicationIcon(info));
        } catch (Exception e) {
            return null;
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Share times are read from AndroidUtils on every comparison, so sorting while times change
     * can give an inconsistent order.
     */
    @Override
    public int compareTo(ShareAppDetails other) {
        long mine = AndroidUtils.getLastShareTime(packageName);
        long theirs = AndroidUtils.getLastShareTime(other.packageName);
        // Compares explicitly instead of subtracting the longs, which could overflow an int. For
        // example, times 100 and 200 give -1, so the package shared at 100 sorts first in
        // ascending order.
        return mine < theirs ? -1 : (mine == theirs ? 0 : 1);
    }
}
