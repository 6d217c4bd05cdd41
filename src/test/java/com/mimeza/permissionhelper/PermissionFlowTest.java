/*
 * Exercises PermissionFlow through a Request subclass that records what onPermissionsResolved
 * receives. start builds the flow, registers the request on the shared bus, asks for the
 * permissions and idles the main looper. The activity's onRequestPermissionsResult then reaches
 * the request through its bus subscription, which forwards the result to the flow and unregisters.
 * The tests cover three paths: already granted, granting through the rationale dialog and the
 * system prompt, and permanent denial leading to a snackbar that opens app settings. Every
 * registration is tracked so tearDown can remove any that never received a result.
 */
package com.mimeza.permissionhelper;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mimeza.permissionhelper.utilites.Permission;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.model.entity.PermissionResult;
import com.squareup.otto.Subscribe;
import com.zalvefen.helpers.permission.PermissionStrings;
import com.zalvefen.view.activity.BaseScreenTestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runtime permissions as the app asks for them: a PermissionRequest handed to PermissionFlow,
 * subscribed on the bus for the result that BaseActivity.onRequestPermissionsResult posts.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {

    /**
     * The platform permission strings, used to grant permissions on the shadow application and to
     * compare what the system prompt requested.
     */
    private static final String STORAGE = Permission.WRITE_EXTERNAL_STORAGE.getPermissionName();
    private static final String LOCATION = Permission.ACCESS_FINE_LOCATION.getPermissionName();

    private BaseScreenTestActivity activity;
    /**
     * Every started request, kept so tearDown can clear the shared bus between tests.
     */
    private final List<Request> registered = new ArrayList<>();

    @Before
    public void setUp() {
        // Set before the activity is built, so code using AndroidUtils has an application.
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(BaseScreenTestActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        for (Request request : registered) {
            try {
                // Otto throws IllegalArgumentException when the object is not registered, which
                // happens after a request has already unregistered itself.
                BusProvider.getBus().unregister(request);
            } catch (IllegalArgumentException alreadyGone) {
                // the request unregistered itself on its result
            }
        }
    }

    @Test
    public void alreadyGrantedReportsAtOnceWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE, LOCATION);
        Request request = new Request(true, Permission.WRITE_EXTERNAL_STORAGE, Permission.ACCESS_FINE_LOCATION);

        // With everything granted, no dialog is returned and the result arrives synchronously,
        // inside start.
        assertNull(request.start());

        // Allowed keeps the order the permissions were requested in.
        assertEquals(Arrays.asList(Permission.WRITE_EXTERNAL_STORAGE, Permission.ACCESS_FINE_LOCATION), request.allowed);
        assertEquals(Collections.emptyList(), request.denied);
        assertEquals(Collections.emptyList(), request.deniedNeverShow);
        assertNull(ShadowDialog.getLatestDialog());
        // Null here means the system permission prompt was never shown.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void rationaleDialogLeadsToSystemPromptWhoseResultReachesTheRequest() {
        Request request = new Request(true, Permission.WRITE_EXTERNAL_STORAGE, Permission.ACCESS_FINE_LOCATION);

        // Rationale true, so the flow returns its own dialog first and holds the system prompt
        // until Allow.
        Dialog dialog = request.start();

        assertTrue(dialog.isShowing());
        assertEquals("Allow access", text(dialog, R.id.permission_dialog_title));
        assertEquals("Mimeza needs these permissions to work well for you", text(dialog, R.id.permission_dialog_desc));
        ListView rows = dialog.findViewById(R.id.list_permissions);
        ListAdapter adapter = rows.getAdapter();
        // One row per requested permission, in request order.
        assertEquals(2, adapter.getCount());
        View storageRow = adapter.getView(0, null, rows);
        assertEquals("Storage", text(storageRow, R.id.permission_title));
        assertEquals("To save videos and pick videos from your phone", text(storageRow, R.id.permission_desc));
        assertEquals("Location", text(adapter.getView(1, null, rows), R.id.permission_title));
        assertEquals("Later", text(dialog, R.id.dialog_negative_button));
        assertEquals("Allow", text(dialog, R.id.dialog_positive_button));
        assertNull("nothing asked before Allow", shadowOf(activity).getLastRequestedPermission());

        dialog.findViewById(R.id.dialog_positive_button).performClick();
        // Lets tasks posted by the click run before the prompt is checked.
        shadowOf(getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        // The request code passed to PermissionRequest's constructor is the one used for the
        // system prompt.
        assertEquals(7, prompt.requestCode);
        assertEquals(Arrays.asList(STORAGE, LOCATION), Arrays.asList(prompt.requestedPermissions));

        // The user allows storage and denies location (it may be asked again).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // A denied permission that still shows a rationale counts as denied, not as denied for
        // good.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, true);
        // The activity posts a PermissionResult on the bus; Request.onPermissionResult passes it
        // to the flow, which calls onPermissionsResolved.
        activity.onRequestPermissionsResult(7, prompt.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        assertEquals(Collections.singletonList(Permission.WRITE_EXTERNAL_STORAGE), request.allowed);
        assertEquals(Collections.singletonList(Permission.ACCESS_FINE_LOCATION), request.denied);
        assertEquals(Collections.emptyList(), request.deniedNeverShow);
    }

    @Test
    public void permanentDenialShowsSnackbarThatOpensAppSettings() {
        Request request = new Request(false, Permission.WRITE_EXTERNAL_STORAGE);

        // Without a rationale, start asks the system straight away and returns no dialog.
        assertNull("no rationale: straight to the system prompt", request.start());
        assertNull(ShadowDialog.getLatestDialog());
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Collections.singletonList(STORAGE), Arrays.asList(prompt.requestedPermissions));

        // Denied with "don't ask again": no rationale any more.
        activity.onRequestPermissionsResult(7, prompt.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The snackbar appears through posted main-thread work, so the looper is drained first.
        shadowOf(getMainLooper()).idle();

        // Denied with no rationale left, the permission is reported in deniedNeverShow.
        assertEquals(Collections.singletonList(Permission.WRITE_EXTERNAL_STORAGE), request.deniedNeverShow);
        TextView message = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertNotNull("snackbar shown", message);
        assertEquals("Permissions are turned off. Turn them on in Settings to continue", message.getText().toString());
        TextView action = activity.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("Settings", action.getText().toString());

        action.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's own package through a package: URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // Asking again now goes to the snackbar, not to the system.
        Request again = new Request(false, Permission.WRITE_EXTERNAL_STORAGE);
        // A permission already permanently denied is resolved at once as deniedNeverShow, without
        // a dialog.
        assertNull(again.start());
        assertEquals(Collections.singletonList(Permission.WRITE_EXTERNAL_STORAGE), again.deniedNeverShow);
        // The same prompt object proves that no second system request was made.
        assertSame("no new system prompt", prompt, shadowOf(activity).getLastRequestedPermission());
    }

    /**
     * Dialog is not a View, so it needs its own overload of the lookup.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A request as the app writes one (see StoragePermissionPresenter). */
    public class Request extends PermissionRequest {
        /**
         * Fixed when the request is built; getPermissions returns this list to the flow.
         */
        private final List<Permission> permissions;
        private final boolean rationale;
        /**
         * Created in start; onPermissionResult needs it to pass the result on.
         */
        private PermissionFlow flow;
        /**
         * These three stay null until the flow calls onPermissionsResolved.
         */
        List<Permission> allowed;
        List<Permission> denied;
        List<Permission> deniedNeverShow;

        Request(boolean rationale, Permission... permissions) {
            // Binds the request to the activity of the current test, with request code 7.
            super(7, PermissionFlowTest.this.activity, new PermissionStrings());
            this.rationale = rationale;
            this.permissions = Arrays.asList(permissions);
        }

        Dialog start() {
            flow = new PermissionFlow(this);
            // Registered before flow.request, so a result can never be posted before the
            // subscriber exists.
            BusProvider.getBus().register(this);
            registered.add(this);
            Dialog dialog = flow.request();
            // Runs posted UI work, such as showing the dialog, before the caller checks anything.
            shadowOf(getMainLooper()).idle();
            return dialog;
        }

        @Override
        public List<Permission> getPermissions() {
            return permissions;
        }

        @Override
        public boolean shouldShowRationale() {
            return rationale;
        }

        @Override
        public void onPermissionsResolved(List<Permission> allowed, List<Permission> denied,
                                          List<Permission> deniedNeverShow) {
            // Copies are kept, so the test's checks do not depend on later changes to the flow's
            // lists.
            this.allowed = new ArrayList<>(allowed);
            this.denied = new ArrayList<>(denied);
            this.deniedNeverShow = new ArrayList<>(deniedNeverShow);
        }

        @Subscribe
        public void onPermissionResult(PermissionResult result) {
            flow.onRequestPermissionsResult(result.activity, result.permissions);
            // Unregistering after the first result means a later result on the bus is not
            // forwarded to this flow again.
            BusProvider.getBus().unregister(this);
        }
    }
}
