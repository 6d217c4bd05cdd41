/*
 * Builds and shows the custom rationale dialog that lists the permissions about to be requested.
 * The dialog is inflated from a layout, filled from the dialog content, and given one row per
 * permission through PermissionListAdapter. Its allow button calls back into the flow, while its
 * later button delegates to DialogNegativeClickListener. The dialog width is set to a fraction of
 * the screen, and a viewed event is logged once the dialog is shown.
 */
package com.mimeza.permissionhelper.utilites;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.mimeza.permissionhelper.PermissionRequest;
import com.mimeza.permissionhelper.R;
import com.mimeza.permissionhelper.interfaces.PermissionCallback;
import com.mimeza.permissionhelper.interfaces.PermissionDialogContent;
import com.ralnofen.analytics.referrer.PageReferrer;

import java.util.List;

/**
 * Helper to build the permission dialog
 */
public class PermissionDialogHelper {

    /**
     * create the permisions dialog box
     * @param activity an activity
     * @param permissionRequest PermissionRequest
     * @param dialogContent dialog content
     * @param permissions permissions
     * @param callback callback function
     * @param referrer referrer refrence
     * @return a {@link Dialog}
     */
    public static Dialog createDialog(final Activity activity,
                                      final PermissionRequest permissionRequest,
                                      PermissionDialogContent dialogContent,
                                      final List<Permission> permissions,
                                      final PermissionCallback callback,
                                      final PageReferrer referrer) {
        // Declared final so the positive button's anonymous listener can dismiss it.
        final Dialog dialog = new Dialog(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_permissions_dialog, null);

        ((TextView) dialogView.findViewById(R.id.permission_dialog_title)).setText(dialogContent.getTitle());

        ((TextView) dialogView.findViewById(R.id.permission_dialog_desc)).setText(dialogContent.getDescription());

        // setting the list adapter;
        PermissionListAdapter adapter = new PermissionListAdapter(activity, permissions, dialogContent);
        ListView listView = (ListView) dialogView.findViewById(R.id.list_permissions);
        listView.setAdapter(adapter);

        // positive button
        TextView positiveButton = (TextView) dialogView.findViewById(R.id.dialog_positive_button);
        positiveButton.setText(dialogContent.getAllowButtonText());
        // The callback runs first, then the dialog is dismissed. After that, the accept action is
        // logged as a custom dialog action, so its never-show flag is omitted.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onProceed();
                dialog.dismiss();

                PermissionAnalytics.sendDialogAction(permissions, referrer, true, false, "accept");
            }
        });


        // negative button
        TextView negativeButton = (TextView) dialogView.findViewById(R.id.dialog_negative_button);
        negativeButton.setText(dialogContent.getLaterButtonText());
        negativeButton.setOnClickListener(DialogNegativeClickListener.create(dialog, permissions, referrer, permissionRequest));

        // The title feature must be removed before setContentView, because Android rejects
        // requestWindowFeature once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        // The dialog takes 90 percent of the screen width, and its height wraps its content.
        setDialogWidth(activity, dialog.getWindow(), 0.90);
        dialog.show();
        // Cancelable is switched off after show, so back presses and touches outside the dialog do
        // not close it.
        dialog.setCancelable(false);

        PermissionAnalytics.sendDialogViewed(permissions, referrer, true);

        return dialog;

    }

    /**
     * set with of the Dialog
     * @param activity Activity
     * @param window Window
     * @param screenRatio screenRatio
     */
    private static void setDialogWidth(final Activity activity, Window window, double screenRatio) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // intValue truncates toward zero. For example, 1080 * 0.90 = 972.0 gives 972, and 1081 *
        // 0.90 = 972.9 also gives 972.
        int windowWidth = ((Double) ((double) outMetrics.widthPixels * screenRatio)).intValue();
        int windowHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(windowWidth, windowHeight);
    }
}
