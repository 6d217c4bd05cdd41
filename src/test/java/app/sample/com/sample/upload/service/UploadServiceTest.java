/*
 * Checks video uploads from start to finish: the service is started once per upload with the file
 * path, feed and its upload details. The shared fields hold the application, a 4096-byte file and
 * its path, which feed() copies into every asset. Steps run in order and share state on the
 * server, in drafts and in the toast history: a first upload with progress and success, a repeat
 * of the same content, a 409 case, a refused upload with no user id, an upload while offline, and
 * a retry of the refused one. The test's @Subscribe handler collects UploadStatusEvents from the
 * bus to check the refused case.
 */
package app.sample.com.sample.upload.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.model.entities.server.handshake.UploadFeedDetails;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.upload.storage.VideoStore;
import app.sample.com.sample.upload.util.UploadInfo;
import app.sample.com.sample.upload.util.UploadUtils;
import app.sample.com.sample.views.detail.helpers.UploadStatusEvent;
import app.sample.com.sample.views.profile.activity.UGCProfileActivity;

import com.google.gson.JsonObject;
import com.mimeza.R;
import com.ralnofen.common.helper.common.BusProvider;
import com.squareup.otto.Subscribe;
import com.zalvefen.utils.SsoUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    private static BackendServer server;
    /**
     * Filled by onUploadStatus, in the order the bus delivers.
     */
    private final List<UploadStatusEvent> events = new ArrayList<>();
    private Application app;
    /**
     * Must be set before the first feed() call, which copies it into the upload details.
     */
    private String path;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    // Upload with progress and success, a second start of an uploaded video, 409, a refused upload,
    // offline, and a retry of the failed one.
    @Test
    public void uploadReachesTheServerAndEachOutcomeIsShown() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Registered before any upload so no status event is missed.
        BusProvider.getBus().register(this);
        File video = new File(app.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // 4096 zero bytes; the size reaches the server as the record's bytes field.
            out.write(new byte[4096]);
        }
        path = video.getAbsolutePath();
        SsoUtils.setUserId("u1");
        VideoStore drafts = new VideoStore(app);
        // Saved as a draft first, so success can be checked by the draft's removal.
        drafts.saveVideo(feed("c500", "u1"));
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        upload(feed("c500", "u1"));
        // Read without waiting, so the progress notification must already be posted when
        // startCommand returns.
        Notification shown = shadowOf(notices).getAllNotifications().get(0);
        assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals("Uploading...", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(AppTestServer.await(() -> UploadUtils.getUploadStatus(app, "c500") == UploadInfo.UPLOADED));
        JsonObject sent = server.records("upload").get(0);
        // The four fields are joined with spaces, giving "c500 u1 clip.mp4 4096" for this content,
        // user, file name and size.
        assertEquals("c500 u1 clip.mp4 4096", sent.get("content_uuid").getAsString() + " " + sent.get("owner").getAsString()
                + " " + sent.get("file").getAsString() + " " + sent.get("bytes").getAsInt());
        assertEquals("Rain song", sent.getAsJsonObject("details").get("title").getAsString());
        assertEquals(app.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        shown = shadowOf(notices).getAllNotifications().get(0);
        // The title combines the category and title given in feed(): "Music" and "Rain song" give
        // "Music : Rain song".
        assertEquals("Music : Rain song", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.video_upload_successful), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(UGCProfileActivity.isRefreshNeeded);
        assertTrue(drafts.loadVideos("u1").isEmpty());

        // The request count is noted to prove the repeat below reaches the server not at all.
        int requests = server.requests().size();
        upload(feed("c500", "u1"));
        // The await's result is not asserted; the next line does that, so a timeout fails with a
        // clear comparison.
        AppTestServer.await(() -> app.getString(R.string.toast_msg_already_uploaded).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.toast_msg_already_uploaded), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.requests().size());

        drafts.saveVideo(feed("v01", "u1"));
        // The summary's 409 case: the status still ends UPLOADED, with the already-uploaded toast,
        // and the draft is removed.
        upload(feed("v01", "u1"));
        assertTrue(AppTestServer.await(() -> UploadUtils.getUploadStatus(app, "v01") == UploadInfo.UPLOADED));
        assertEquals(app.getString(R.string.toast_msg_already_uploaded), ShadowToast.getTextOfLatestToast());
        assertTrue(drafts.loadVideos("u1").isEmpty());

        // An empty user id makes the upload get refused, ending FAILED with the fail toast and an
        // UPLOAD_FAIL event.
        SsoUtils.setUserId("");
        upload(feed("c501", ""));
        assertTrue(AppTestServer.await(() -> UploadUtils.getUploadStatus(app, "c501") == UploadInfo.FAILED));
        assertEquals(app.getString(R.string.toast_msg_upload_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(events.contains(UploadStatusEvent.UPLOAD_FAIL));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline step.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        upload(feed("c502", "u1"));
        // Offline is checked only by its toast; no status is asserted for c502.
        assertTrue(AppTestServer.await(() -> app.getString(R.string.error_no_connection).equals(ShadowToast.getTextOfLatestToast())));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        SsoUtils.setUserId("u1");
        upload(feed("c501", "u1"));
        // The content that failed earlier uploads once the user id is set again, so a FAILED
        // status doesn't block a new start.
        assertTrue(AppTestServer.await(() -> UploadUtils.getUploadStatus(app, "c501") == UploadInfo.UPLOADED));
    }

    @Subscribe
    public void onUploadStatus(UploadStatusEvent event) {
        events.add(event);
    }

    private void upload(UGCFeedAsset feed) {
        // Each call builds a new service instance; startCommand(0, 1) passes no flags and start id
        // 1.
        Robolectric.buildService(UploadService.class, new Intent(app, UploadService.class).putExtra("filepath", path)
                .putExtra("feed", feed).putExtra("feedInfo", feed.getLocalVideoUploadDetails())).create().startCommand(0, 1);
    }

    /**
     * All assets share the title "Rain song" and category "Music"; only the content id and user
     * change.
     */
    private UGCFeedAsset feed(String contentId, String user) {
        UploadFeedDetails details = new UploadFeedDetails();
        details.setContentId(contentId);
        details.setVideoFilePath(path);
        details.setTitle("Rain song");
        details.setCategoryTitle("Music");
        details.setUserUuid(user);
        return UploadUtils.createFeedAsset(details);
    }
}
