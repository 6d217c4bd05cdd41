/*
 * Runs VideoEditingService three times through Robolectric's service controller, with start
 * intents built by edit() or left empty. The first start, without doUpload, must post a "video
 * saved" notification whose tap intent opens the profile, and must store a draft marked ready to
 * upload. The second start, with doUpload, must start UploadService with the same file, feed and
 * details. A third start without extras must change neither the store nor the started services.
 * All three share the signed-in id "u1" and the application's notification shadow.
 */
package app.sample.com.sample.videoediting.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.model.entities.server.handshake.UploadFeedDetails;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.upload.service.UploadService;
import app.sample.com.sample.upload.storage.VideoStore;
import app.sample.com.sample.upload.util.UploadUtils;

import com.mimeza.R;
import com.zalvefen.utils.SsoUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoEditingServiceTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestServer.start();
    }

    // The editing service shows its saved notice, stores the video, and starts the upload when asked.
    @Test
    public void editingStoresTheVideoAndStartsTheUploadWhenAsked() {
        Application app = RuntimeEnvironment.getApplication();
        SsoUtils.setUserId("u1");
        // The same shadow is read after every start, so notification counts accumulate across
        // them.
        ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
        Robolectric.buildService(VideoEditingService.class, edit(app, "1001", false)).create().startCommand(0, 1);
        Notification saved = notices.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.video_saved), saved.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The PendingIntent's saved intent is read back, and one joined string checks the action
        // "ProfileOpen", the user "u1" and profile tab 2.
        Intent tap = shadowOf(saved.contentIntent).getSavedIntent();
        assertEquals("ProfileOpen u1 2", tap.getAction() + " " + tap.getStringExtra("user_uuid") + " " + tap.getIntExtra("profileTab", 0));
        assertTrue(new VideoStore(app).loadVideos("u1").get(0).isReadyToUpload());
        // Without doUpload, no service is started.
        assertNull(shadowOf(app).getNextStartedService());

        Robolectric.buildService(VideoEditingService.class, edit(app, "1002", true)).create().startCommand(0, 1);
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        assertEquals("/sdcard/clip-1002.mp4", upload.getStringExtra("filepath"));
        assertEquals("1002", ((UGCFeedAsset) upload.getSerializableExtra("feed")).getContentId());
        assertEquals("1002", ((UploadFeedDetails) upload.getSerializableExtra("feedInfo")).getContentId());
        assertEquals(2, new VideoStore(app).loadVideos("u1").size());
        // A single notification remains after the upload start, which the assertion message ties
        // to cancelling the notice once the upload begins.
        assertEquals("the notice is cancelled when the upload starts", 1, notices.getAllNotifications().size());

        // a start without a feed (the share screen could not build one) saves and uploads nothing
        Robolectric.buildService(VideoEditingService.class, new Intent(app, VideoEditingService.class)).create().startCommand(0, 1);
        assertNull(shadowOf(app).getNextStartedService());
        // Still two drafts, from content ids 1001 and 1002.
        assertEquals(2, new VideoStore(app).loadVideos("u1").size());
    }

    /**
     * Builds a start intent carrying the feed asset from UploadUtils.createFeedAsset, the raw
     * details and the doUpload flag; the path is derived from the id, so "1002" gives
     * "/sdcard/clip-1002.mp4".
     */
    private static Intent edit(Application app, String contentId, boolean doUpload) {
        UploadFeedDetails details = new UploadFeedDetails();
        details.setContentId(contentId);
        details.setVideoFilePath("/sdcard/clip-" + contentId + ".mp4");
        details.setUserUuid("u1");
        return new Intent(app, VideoEditingService.class).putExtra("feed", UploadUtils.createFeedAsset(details))
                .putExtra("feedInfo", details).putExtra("doUpload", doUpload);
    }
}
