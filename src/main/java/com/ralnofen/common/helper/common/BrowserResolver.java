/*
 * Finds the activities able to open a URL, preferring this app: when an ACTION_VIEW handler
 * belongs to the package held in CommonConstants.DEFAULT_LANGUAGE, only that one is returned.
 * Otherwise all handlers are returned with the browsers removed. The browsers are every handler of
 * a fixed plain http URL, and that list is cached once for the process in browserComponents.
 */
package com.ralnofen.common.helper.common;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrowserResolver {

    /**
     * Filled lazily by the first call that needs filtering and never refreshed afterwards, so
     * browsers installed later are not removed.
     */
    public static List<ComponentName> browserComponents;

    public static List<ComponentName> getBrowserComponents(String url) {

        ResolveResult resolveResult = resolveActivities(url);
        List<ComponentName> appComponents = resolveResult.components;
        // Filtering is skipped for an exact match, and also when no handler resolved and the
        // result is the empty list.
        if (!resolveResult.exactMatch && !AndroidUtils.isNullOrEmpty(appComponents)) {
            Intent intentPlaceholder = new Intent(Intent.ACTION_VIEW);
            final PackageManager pm = AndroidUtils.getApplication().getPackageManager();
            // Double-checked under the class lock, so concurrent first callers build the browser
            // list only once.
            if (browserComponents == null) {
                synchronized (BrowserResolver.class) {
                    if (browserComponents == null) {
                        intentPlaceholder.setData(Uri.parse("http://www.google.com"));
                        browserComponents = new ArrayList<>();
                        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intentPlaceholder, 0);
                        if (!AndroidUtils.isNullOrEmpty(resolveInfos)) {
                            for (ResolveInfo info : resolveInfos) {
                                if (info.activityInfo != null) {
                                    browserComponents.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                                }
                            }
                        }
                    }
                }
            }

            // ComponentName compares by package and class name, so handlers [app A, browser B]
            // with browsers [B] leave [A].
            for (ComponentName browser : browserComponents) {
                appComponents.remove(browser);
            }
        }
        return appComponents;
    }

    private static ResolveResult resolveActivities(String url) {
        ResolveResult result;
        if (TextUtils.isEmpty(url)) {
            result = new ResolveResult(Collections.<ComponentName>emptyList(), false);
            return result;
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        final PackageManager pm = AndroidUtils.getApplication().getPackageManager();
        intent.setData(Uri.parse(url));
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        if (!AndroidUtils.isNullOrEmpty(resolveInfos)) {
            List<ComponentName> components = new ArrayList<>();
            for (ResolveInfo info : resolveInfos) {
                if (info.activityInfo != null) {
                    String packageName = info.activityInfo.packageName;
                    String name = info.activityInfo.name;
                    // The first handler from that package ends the scan and becomes the sole
                    // result, with exactMatch set to true.
                    if (CommonConstants.DEFAULT_LANGUAGE.equalsIgnoreCase(packageName)) {
                        result = new ResolveResult(Collections.singletonList(new ComponentName(packageName, name)), true);
                        return result;
                    } else {
                        components.add(new ComponentName(packageName, name));
                    }
                }
            }
            result = new ResolveResult(components, false);
        } else {
            result = new ResolveResult(Collections.<ComponentName>emptyList(), false);
        }

        return result;
    }


    /**
     * Pairs the handler list with whether it came from the package match, which tells
     * getBrowserComponents to skip browser filtering.
     */
    private static class ResolveResult {
        private List<ComponentName> components;
        private boolean exactMatch;

        public ResolveResult(List<ComponentName> components, boolean exactMatch) {
            this.components = components;
            this.exactMatch = exactMatch;
        }
    }
}
