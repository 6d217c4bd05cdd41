/*
 * Opens a fresh PostCreationBottomSheet for each of its three choices and clicks the choice in the
 * shown dialog. It then checks that the sheet is gone, that the callback given to its constructor
 * received the choice's flow, and which activity intent was started. Started intents are taken one
 * by one from the application shadow and checked after the loop in choice order. The looper is
 * idled after show and after the click so that the fragment transactions and the dismissal have
 * run.
 */
package com.zalvefen.view.fragment;

import android.app.Application;
import android.content.Intent;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.zalvefen.R;
import com.zalvefen.model.entity.MimezaPostCreationFlow;
import com.zalvefen.view.activity.BaseScreenTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostCreationBottomSheetTest {

    // Each choice of the creation sheet closes it, reports its flow and starts its screen's intent.
    @Test
    public void eachChoiceReportsItsFlowAndStartsItsIntent() {
        Application app = RuntimeEnvironment.getApplication();
        AndroidUtils.setApplication(app);
        BaseScreenTestActivity host = Robolectric.buildActivity(BaseScreenTestActivity.class).setup().get();
        List<MimezaPostCreationFlow> flows = new ArrayList<>();
        // Flows and started intents are compared by index, so they must come out in this order.
        int[] choices = {R.id.music, R.id.camera, R.id.library};
        List<Intent> started = new ArrayList<>();
        for (int choice : choices) {
            // A new sheet each round, since the previous one was dismissed by its click;
            // flows::add collects every reported flow.
            PostCreationBottomSheet sheet = new PostCreationBottomSheet(flows::add);
            sheet.show(host.getSupportFragmentManager(), "create");
            // Runs the pending show transaction, so getDialog returns the created dialog before
            // the click.
            shadowOf(getMainLooper()).idle();
            sheet.getDialog().findViewById(choice).performClick();
            shadowOf(getMainLooper()).idle();
            // isAdded is false only once the dismissal triggered by the click has completed.
            assertFalse(sheet.isAdded());
            // getNextStartedActivity gives null when a choice started nothing, so the getAction
            // calls below would throw.
            started.add(shadowOf(app).getNextStartedActivity());
        }
        assertEquals(Arrays.asList(MimezaPostCreationFlow.WITH_MUSIC_FLOW, MimezaPostCreationFlow.MAKE_VIDEO_FLOW,
                MimezaPostCreationFlow.UPLOAD_VIDEO_FLOW), flows);
        assertEquals("MimezaAudioListing", started.get(0).getAction());
        // The audio listing is told which activity to open next through the resultActivity extra.
        assertEquals("app.sample.com.sample.views.activities.UGCCameraActivity",
                started.get(0).getStringExtra("resultActivity"));
        assertEquals("MimezaCameraActivity", started.get(1).getAction());
        assertTrue(started.get(1).getBooleanExtra("clearVideos", false));
        Intent library = started.get(2);
        assertEquals("MimezaVideoListing", library.getAction());
        // The library intent is limited to this app's package, and the manifest resolves its
        // action to VideoListingActivity.
        assertEquals(app.getPackageName(), library.getPackage());
        assertEquals("app.sample.com.sample.views.videolistingnew.activity.VideoListingActivity",
                app.getPackageManager().resolveActivity(library, 0).activityInfo.name);
    }
}
