/*
 * Decides whether the video listing may use external storage and reports the outcome to a
 * VideoListingCallbacks view as a boolean. start checks WRITE_EXTERNAL_STORAGE and reports true at
 * once if it is granted. Otherwise requestPermission builds a one-off PermissionRequest, wraps it
 * in a PermissionFlow kept in a field, registers the request on the Otto bus and starts the flow.
 * A PermissionResult posted on the bus is handed back to that flow, and the request then
 * unregisters itself.
 */
package app.sample.com.sample.views.videolistingnew.loader;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import app.sample.com.sample.views.videolistingnew.view.layout.VideoListingCallbacks;

import com.mimeza.permissionhelper.PermissionFlow;
import com.mimeza.permissionhelper.PermissionRequest;
import com.mimeza.permissionhelper.utilites.Permission;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.helpers.permission.PermissionStrings;
import com.squareup.otto.Subscribe;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.PermissionResult;

import java.util.Arrays;
import java.util.List;

public class StoragePermissionPresenter {
    public static final String TAG = StoragePermissionPresenter.class.getSimpleName();
    public final int requestCode = 101;
    /**
     * Null until requestPermission runs; handlePermissionResult checks for that before forwarding
     * anything.
     */
    private PermissionFlow permissionHelper;
    private VideoListingCallbacks view;
    private Activity activity;

    public StoragePermissionPresenter(VideoListingCallbacks view, Activity activity) {
        this.view = view;
        this.activity = activity;

    }

    public void start() {
        Logger.d(TAG, "start presenter");
        // The check runs against the application context, so the Activity is needed only when a
        // request has to be made.
        if (ActivityCompat.checkSelfPermission(AndroidUtils.getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        } else {
            view.onPermissionChanged(true);
        }
    }

    private void requestPermission() {


        PermissionRequest request = new PermissionRequest(requestCode, activity, new PermissionStrings()) {
            @Override
            public List<Permission> getPermissions() {
                return Arrays.asList(Permission.WRITE_EXTERNAL_STORAGE);
            }

            @Override
            public void onPermissionsResolved(List<Permission> granted, List<Permission> denied, List<Permission> deniedWithNeverAsk) {
                // Reports true only when both denial lists are empty; for example,
                // granted=[WRITE], denied=[], neverAsk=[] gives true, while an entry in either
                // denial list gives false.
                if (denied.isEmpty() && deniedWithNeverAsk.isEmpty()) {
                    view.onPermissionChanged(true);
                } else {

                    view.onPermissionChanged(false);
                }
            }

            @Override
            public boolean shouldShowRationale() {
                return false;
            }

            // Otto delivers the result here because the request object itself is registered;
            // unregistering afterwards means only the first result after registration is handled.
            @Subscribe
            public void onPermissionResult(PermissionResult pr) {
                handlePermissionResult(pr.activity, pr.permissions);
                BusProvider.getBus().unregister(this);
            }
        };

        permissionHelper = new PermissionFlow(request);
        permissionHelper.setReferrer(new PageReferrer(MimezaReferrer.MIMEZA_VIDEO_LISTING));
        // Registered before request() so that the subscriber above already exists when a result is
        // posted.
        BusProvider.getBus().register(request);
        permissionHelper.request();
    }

    private void handlePermissionResult(Activity activity, String[] permissions) {
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(activity, permissions);
        }
    }
}
