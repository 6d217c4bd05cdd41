/*
 * Starts two activities on BaseActivity through Robolectric's full setup and checks what their
 * creation leaves behind. The two get distinct activity ids, the app-time preference is written no
 * earlier than the test began, and the status bar is black. It then registers an Otto subscriber
 * on the shared bus. onRequestPermissionsResult must post a PermissionResult carrying the activity
 * and the permissions asked. The listener is unregistered in all cases so later tests see a clean
 * bus.
 */
package com.zalvefen.view.activity;

import android.graphics.Color;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.PermissionResult;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * What every screen on BaseActivity gets when it opens: its own id, the app's current time stamped,
 * the black status bar, and the permission answers handed to the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void screensOpenWithOwnIdStampedTimeBlackStatusBarAndPassPermissionAnswersOn() {
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        // Taken before either activity starts, so the stamped app time must be at least this.
        long before = System.currentTimeMillis();

        BaseScreenTestActivity first = Robolectric.buildActivity(BaseScreenTestActivity.class).setup().get();
        BaseScreenTestActivity second = Robolectric.buildActivity(BaseScreenTestActivity.class).setup().get();

        // The two instances are of the same class, so the ids are per instance and not per class.
        assertNotEquals(first.getActivityId(), second.getActivityId());
        assertTrue((long) PreferenceStore.getValue(GenericAppStatePreference.APP_CURRENT_TIME, 0L) >= before);
        assertEquals(Color.BLACK, first.getWindow().getStatusBarColor());

        List<PermissionResult> results = new ArrayList<>();
        // Otto finds the handler by its @Subscribe annotation and its PermissionResult parameter
        // type.
        Object listener = new Object() {
            @Subscribe
            public void onPermissionResult(PermissionResult result) {
                results.add(result);
            }
        };
        BusProvider.getBus().register(listener);
        try {
            String[] asked = {"android.permission.ACCESS_FINE_LOCATION"};
            // Request code 5 and grant result 0 (PERMISSION_GRANTED) are arbitrary; only the
            // activity and the permissions are checked.
            second.onRequestPermissionsResult(5, asked, new int[]{0});

            // Read right after the call, so the post must have reached the subscriber before
            // onRequestPermissionsResult returned.
            assertEquals(1, results.size());
            assertSame(second, results.get(0).activity);
            assertArrayEquals(asked, results.get(0).permissions);
        } finally {
            // Unregistered in finally so a failed assert does not leave this listener on the
            // shared bus.
            BusProvider.getBus().unregister(listener);
        }
    }
}
