/*
 * Shows the permission dialog on a live activity through PermissionDialogHelper and follows it to
 * the system request and back. A custom title and allow-button text are set on PermissionStrings,
 * while the description, the deny button and the two permission rows keep their default texts.
 * Clicking allow dismisses the dialog and requests both permissions under one request code.
 * Feeding a denied result back through the activity then marks each permission as requested in
 * PermissionPreferences.
 */
package com.zalvefen.helpers.permission;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mimeza.permissionhelper.R;
import com.mimeza.permissionhelper.utilites.PermissionPreferences;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.view.activity.BaseScreenTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The landing screen's combined storage + location prompt, as UGCLandingActivity asks for it: its
 * texts from PermissionStrings with the remote config's overrides set on them.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPermissionPromptTest {

    /**
     * Compared against the requested permissions in order: storage first, then location.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    @Test
    public void showsStorageAndLocationPromptWithItsTextsAndAsksTheSystem() {
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        BaseScreenTestActivity activity = Robolectric.buildActivity(BaseScreenTestActivity.class).setup().get();
        // As UGCLandingActivity applies the config's permTitle / permissionPositiveBtn.
        PermissionStrings strings = new PermissionStrings();
        strings.setTitle("Let Mimeza in");
        strings.setAllowButton("Sure");

        // The 3 passed here is what gets stored as LAST_PERMISSION_DIALOG_COUNT, checked just
        // below.
        Dialog dialog = PermissionDialogHelper.showPermissionDialog(activity,
                new PageReferrer(MimezaReferrer.HOME), 3, strings);
        // Idling runs the work queued on the main looper, so the dialog is shown before it is
        // inspected.
        shadowOf(getMainLooper()).idle();

        assertEquals(3, (int) PreferenceStore.getValue(AppStatePreference.LAST_PERMISSION_DIALOG_COUNT, -1));
        assertTrue(dialog.isShowing());
        assertEquals("Let Mimeza in", text(dialog, R.id.permission_dialog_title));
        // No description override is set, so the default text shows.
        assertEquals("Mimeza needs these permissions to work well for you", text(dialog, R.id.permission_dialog_desc));
        assertEquals("Sure", text(dialog, R.id.dialog_positive_button));
        assertEquals("Later", text(dialog, R.id.dialog_negative_button));
        ListView list = dialog.findViewById(R.id.list_permissions);
        ListAdapter rows = list.getAdapter();
        // One row per permission, in the same order as the request.
        assertEquals(2, rows.getCount());
        assertEquals("Storage", text(rows.getView(0, null, list), R.id.permission_title));
        assertEquals("Location", text(rows.getView(1, null, list), R.id.permission_title));
        assertEquals("To show you videos and creators near you", text(rows.getView(1, null, list), R.id.permission_desc));

        dialog.findViewById(R.id.dialog_positive_button).performClick();
        // Idled again so the dismissal and the permission request have both run.
        shadowOf(getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        // The result below is passed back with this same code, which is how it reaches this
        // prompt's flow.
        assertEquals(101, prompt.requestCode);
        assertEquals(Arrays.asList(STORAGE, LOCATION), Arrays.asList(prompt.requestedPermissions));

        // The system's answer comes back through the activity to this prompt's flow.
        activity.onRequestPermissionsResult(101, prompt.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Both permissions are marked as requested even though both were denied.
        assertTrue(PermissionPreferences.isRequested(activity, STORAGE));
        assertTrue(PermissionPreferences.isRequested(activity, LOCATION));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Overload for rows from the adapter, which are plain views rather than the dialog.
     */
    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
