/*
 * Starts a share in a fixed order: get the intent from the provider, aim it at the target package
 * if one is given, start it, then record the share time and notify the provider. A failure to
 * start shows a toast and skips the recording and the notification.
 */
package com.ralnofen.common.helper.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ralnofen.common.R;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.text.ToastHelper;

/**
 * Starts the share intent a ShareContentProvider builds.
 */
public class ShareHelper {

    /**
     * @param provider    builds the intent and is told when it was started
     * @param context     starts the intent; a non-activity context starts it as a new task
     * @param shareUi     where the share was started
     * @param packageName target app, or null to let the user choose
     */
    public static void share(ShareContentProvider provider, Context context, ShareUi shareUi,
                             String packageName) {
        // Missing arguments end the call silently, with no toast and no callback.
        if (provider == null || context == null) {
            return;
        }
        Intent intent = provider.createShareIntent(shareUi);
        if (intent == null) {
            return;
        }
        // a chooser must stay unrestricted, only a plain send intent is aimed at the app
        if (!AndroidUtils.isEmpty(packageName) && !Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent.setPackage(packageName);
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
        // Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // This covers, for example, a target app that is not installed or an intent no app can
            // handle. The user sees a generic error, and nothing is recorded.
            Logger.caughtException(e);
            ToastHelper.showToast(context, context.getString(R.string.unexpected_error_message), Toast.LENGTH_SHORT);
            return;
        }
        // Only an explicitly targeted app has its share time updated; a chooser share leaves all
        // times as they are.
        if (!AndroidUtils.isEmpty(packageName)) {
            AndroidUtils.setLastShareTime(packageName);
        }
        provider.onShareComplete(packageName, shareUi);
    }
}
