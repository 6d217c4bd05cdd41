package app.sample.com.sample.upload.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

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
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    private static BackendServer server;
    private final List<UploadStatusEvent> events = new ArrayList<>();
    private Application app;
    private String path;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    // Job 7: upload success, a second start of an uploaded video, 409, a refused upload and offline.
    @Test
    public void uploadReachesTheServerAndEachOutcomeIsShown() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BusProvider.getBus().register(this);
        File video = new File(app.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        path = video.getAbsolutePath();
        SsoUtils.setUserId("u1");
        VideoStore drafts = new VideoStore(app);
        drafts.saveVideo(feed("c500", "u1"));

        upload(feed("c500", "u1"));
        assertTrue(AppTestServer.await(() -> UploadUtils.getUploadStatus(app, "c500") == UploadInfo.UPLOADED));
        JsonObject sent = server.records("upload").get(0);
        assertEquals("c500", sent.get("content_uuid").getAsString());
        assertEquals("u1", sent.get("owner").getAsString());
        assertEquals("clip.mp4", sent.get("file").getAsString());
        assertEquals(4096, sent.get("bytes").getAsInt());
        assertEquals("Rain song", sent.getAsJsonObject("details").get("title").getAsString());
        assertEquals(app.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification done = notices.getAllNotifications().get(0);
        assertEquals("Music : Rain song", done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.video_upload_successful), done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(UGCProfileActivity.isRefreshNeeded);
        assertTrue(drafts.loadVideos("u1").isEmpty());

        int posts = server.requests().size();
        upload(feed("c500", "u1"));
        AppTestServer.await(() -> false);
        assertEquals(app.getString(R.string.toast_msg_already_uploaded), ShadowToast.getTextOfLatestToast());
        assertEquals(posts, server.requests().size());

        drafts.saveVideo(feed("v01", "u1"));
        upload(feed("v01", "u1"));
        assertTrue(AppTestServer.await(() -> UploadUtils.getUploadStatus(app, "v01") == UploadInfo.UPLOADED));
        assertEquals(app.getString(R.string.toast_msg_already_uploaded), ShadowToast.getTextOfLatestToast());
        assertTrue(drafts.loadVideos("u1").isEmpty());

        SsoUtils.setUserId("");
        upload(feed("c501", ""));
        assertTrue(AppTestServer.await(() -> UploadUtils.getUploadStatus(app, "c501") == UploadInfo.FAILED));
        assertEquals(app.getString(R.string.toast_msg_upload_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(events.contains(UploadStatusEvent.UPLOAD_FAIL));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        upload(feed("c502", "u1"));
        assertTrue(AppTestServer.await(() -> app.getString(R.string.error_no_connection).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(UploadInfo.UPLOADING, UploadUtils.getUploadStatus(app, "c502"));
    }

    @Subscribe
    public void onUploadStatus(UploadStatusEvent event) {
        events.add(event);
    }

    private void upload(UGCFeedAsset feed) {
        Robolectric.buildService(UploadService.class, new Intent(app, UploadService.class).putExtra("filepath", path)
                .putExtra("feed", feed).putExtra("feedInfo", feed.getLocalVideoUploadDetails())).create().startCommand(0, 1);
    }

    private UGCFeedAsset feed(String contentId, String user) {
        UploadFeedDetails details = new UploadFeedDetails();
        details.setContentId(contentId);
        details.setVideoFilePath(path);
        details.setTitle("Rain song");
        details.setCategoryTitle("Music");
        details.setHashtags("#Hindi #Music monsoon");
        details.setUserUuid(user);
        details.setUserLang("hi");
        return UploadUtils.createFeedAsset(details);
    }
}
