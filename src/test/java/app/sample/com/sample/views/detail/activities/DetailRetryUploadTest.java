/*
 * Checks retrying a failed upload from the detail screen, with u1 as the signed-in user. The test
 * writes a 4096-byte local clip and opens it as u1's own local video. It then posts UPLOAD_FAIL on
 * the shared bus, which makes the retry layout appear. Tapping retry hides it and starts
 * UploadService with the clip's path and the asset. Running that service by hand must upload all
 * 4096 bytes under owner u1, store the title on the server and show the upload_success toast.
 */
package app.sample.com.sample.views.detail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.upload.service.UploadService;
import app.sample.com.sample.views.detail.helpers.UploadStatusEvent;
import app.sample.com.sample.views.detail.viewholder.DetailVideoViewHolder;

import com.google.gson.Gson;
import com.mimeza.R;
import com.zalvefen.utils.SsoUtils;
import com.ralnofen.common.helper.common.BusProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DetailRetryUploadTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** A failed upload of the user's own video shows the retry button, which starts UploadService again. */
    @Test
    public void retryButtonStartsUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SsoUtils.setUserId("u1");
        // The clip lives in the app's files directory. Its size of 4096 bytes is checked later
        // against the bytes the server received.
        File video = new File(app.getFilesDir(), "my_clip.mp4");
        Files.write(video.toPath(), new byte[4096]);
        // isLocalVideo, the local file path as url, and user_uuid u1 matching the signed-in id
        // together make this the user's own local video.
        UGCFeedAsset own = new Gson().fromJson("{\"content_uuid\":\"local-1\",\"content_title\":\"My clip\",\"url\":\""
                + video.getPath() + "\",\"isLocalVideo\":true,\"user_profile\":{\"user_uuid\":\"u1\"}}", UGCFeedAsset.class);
        UGCDetailActivity activity = DetailScreen.open(new Intent(app, UGCDetailActivity.class)
                .putExtra("ugc_feed_asset", own)).get();
        assertTrue(DetailScreen.await(() -> DetailScreen.playing(activity)));
        DetailVideoViewHolder holder = DetailScreen.shown(activity);
        View retry = holder.itemView.findViewById(R.id.upload_layout);
        // The retry layout starts hidden and only appears after a failure event.
        assertEquals(View.GONE, retry.getVisibility());

        BusProvider.getBus().post(UploadStatusEvent.UPLOAD_FAIL);
        // Visibility is checked straight after the post, without idling the looper.
        assertEquals(View.VISIBLE, retry.getVisibility());
        DetailScreen.tap(holder, R.id.upload_layout);
        assertEquals(View.GONE, retry.getVisibility());
        // Robolectric only records started services. The intent is read here, and the service is
        // built and run at the line below.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        assertEquals(video.getPath(), upload.getStringExtra("filepath"));
        assertEquals("local-1", ((UGCFeedAsset) upload.getSerializableExtra("feed")).getContentId());

        // Creates the service and delivers one start command with flags 0 and start id 1, running
        // the upload against the test backend.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        // Waits until the latest toast is upload_success, which marks the upload as finished.
        assertTrue(DetailScreen.await(() -> app.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(4096, server.records("upload").get(0).get("bytes").getAsInt());
        assertEquals("u1", server.records("upload").get(0).get("owner").getAsString());
        assertEquals("My clip", server.video("local-1").get("title").getAsString());
        // The retry layout stays hidden after a successful upload.
        assertEquals(View.GONE, retry.getVisibility());
    }
}
