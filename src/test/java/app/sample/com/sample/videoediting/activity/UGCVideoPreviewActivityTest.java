/*
 * Checks UGCVideoPreviewActivity in three launches: an in-app launch with a path and precomputed
 * metadata, a launch whose file does not exist, and an ACTION_VIEW launch with a file URI. Video
 * size and rotation come from ShadowMediaMetadataRetriever, and playback is advanced by idling the
 * main looper for set durations. Started activities are read back from the application shadow in
 * order, so each getNextStartedActivity call consumes one launch.
 */
package app.sample.com.sample.videoediting.activity;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.model.entities.server.handshake.UploadFeedDetails;
import app.sample.com.sample.videoediting.videoutils.VideoUtils;
import app.sample.com.sample.views.landing.activities.UGCLandingActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.mimeza.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static android.media.MediaMetadataRetriever.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UGCVideoPreviewActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestServer.start();
    }

    // The preview loops the video sized to its rotation, proceeds to the form, closes on back (home when
    // opened from outside) and on a missing file.
    @Test
    public void previewPlaysProceedsAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "clip.mp4");
        video.createNewFile();
        String path = video.getAbsolutePath();
        // 1920x1080 with a rotation of 90, so the video shows in portrait.
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, "15000");

        // Marks the launch as not recorded in the app and passes the metadata that
        // VideoUtils.getVideoMetaData reads from the shadow values.
        Intent inApp = new Intent(app, UGCVideoPreviewActivity.class).putExtra("filepath", path)
                .putExtra("recordedFromApp", false).putExtra("videoMetadata", VideoUtils.getVideoMetaData(path));
        UGCVideoPreviewActivity preview = Robolectric.buildActivity(UGCVideoPreviewActivity.class, inApp).setup().get();
        SimpleExoPlayerView playerView = preview.findViewById(R.id.videoView);
        // The player is attached asynchronously, so the test waits for it before reading the
        // layout params.
        assertTrue(AppTestServer.await(() -> playerView.getPlayer() != null));
        ViewGroup.LayoutParams size = playerView.getLayoutParams();
        assertTrue("portrait for a 90-degree 1920x1080 video", size.height > size.width);
        // The width must equal height * 1080 / 1920 under integer division; for example, a height
        // of 1920 gives a width of 1080, the 9:16 shape of the rotated video.
        assertEquals("its 9:16 shape, fitted to the screen", size.height * 1080 / 1920, size.width);
        SimpleExoPlayer player = playerView.getPlayer();
        // Idling advances the main looper's clock so the player's scheduled work runs before each
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("playing", player.b() && player.l() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue("playing again from the start after the end", player.b() && player.l() < 5000);

        // Proceed must start ShareAndUploadActivity with UploadFeedDetails carrying the path and a
        // pixel size of "widthxheight" taken from the laid-out player view.
        preview.findViewById(R.id.ll_proceedToUpload).performClick();
        Intent form = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareAndUploadActivity.class.getName(), form.getComponent().getClassName());
        UploadFeedDetails details = (UploadFeedDetails) form.getSerializableExtra("uploadInfo");
        assertEquals(path, details.getVideoFilePath());
        assertEquals(size.width + "x" + size.height, details.getPixelSize());
        // Back from an in-app launch only finishes the activity; no other activity is started.
        preview.findViewById(R.id.ll_action_back).performClick();
        assertTrue(preview.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Appending ".gone" names a file that does not exist, so the activity must finish during
        // setup and show the unable-to-load toast.
        Intent missing = new Intent(app, UGCVideoPreviewActivity.class).putExtra("filepath", path + ".gone");
        assertTrue(Robolectric.buildActivity(UGCVideoPreviewActivity.class, missing).setup().get().isFinishing());
        assertEquals(app.getString(R.string.toast_msg_unable_load_video), ShadowToast.getTextOfLatestToast());

        Intent outside = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(video), "video/*");
        UGCVideoPreviewActivity opened = Robolectric.buildActivity(UGCVideoPreviewActivity.class, outside).setup().get();
        assertEquals(View.VISIBLE, opened.findViewById(R.id.ll_proceedToUpload).getVisibility());
        opened.findViewById(R.id.ll_action_back).performClick();
        assertTrue(opened.isFinishing());
        assertEquals(UGCLandingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
