/*
 * Checks that ToastHelper.showToast puts its custom toast view on screen with the given text and
 * removes it once the toast's duration has passed. It checks this both for a call on the main
 * thread and for a call from a worker thread. Robolectric's main looper drives time: a plain idle
 * runs posted work, and an idle for a duration advances the looper clock so that timed hides fire.
 * ShownToasts reads the messages showing on the activity, and the shadow window manager shows
 * whether the view has left the window.
 */
package com.ralnofen.common.helper.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.ralnofen.common.ShownToasts;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.view.customview.CustomToastView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * ToastHelper.showToast shows the custom toast view with the message, for the toast's duration.
 */
@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

    @Test
    public void showsTheMessageInTheCustomToastForItsDuration() throws Exception {
        // Sets the process-wide application that AndroidUtils hands out; this must happen before
        // any helper is called.
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so it has a window for the
        // toast view to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ToastHelper.showToast(activity, "Video saved", Toast.LENGTH_SHORT);
        // Runs the work posted to the main looper so the toast is attached before the first check.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("Video saved"), ShownToasts.messages(activity));
        // Moving the looper clock on by 2 s takes it past the short toast's duration, so its hide
        // runs and the message list is empty again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(ShownToasts.messages(activity).isEmpty());

        // shown from a background thread too; a long toast stays 3.5 s
        Thread worker = new Thread(() -> ToastHelper.showToast(activity, "Upload failed", Toast.LENGTH_LONG));
        worker.start();
        // The join timeout bounds the wait; the worker only posts to the main looper, and nothing
        // it posts runs until the looper is idled below.
        worker.join(5000);
        ShadowLooper.idleMainLooper();
        // At 3 s the long toast is still short of its 3.5 s, so it must still be showing.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Collections.singletonList("Upload failed"), ShownToasts.messages(activity));
        // One more second brings the clock to 4 s, past 3.5 s, so the hide has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShownToasts.messages(activity).isEmpty());
        // a toast that has hidden leaves the window
        ShadowWindowManagerImpl window = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        // Checks that no CustomToastView is left among the views the shadow window manager holds.
        assertTrue(window.getViews().stream().noneMatch(view -> view instanceof CustomToastView));
    }
}
