/*
 * Exercises VideoStore against Robolectric's application context. Drafts built through
 * UploadUtils.createFeedAsset are saved, read back per user through a second VideoStore instance,
 * and then deleted by content id. Reading through a fresh instance shows that the saved rows
 * outlive the store object that wrote them.
 */
package app.sample.com.sample.upload.storage;

import android.app.Application;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.model.entities.server.handshake.UploadFeedDetails;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.upload.util.UploadUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoStoreTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestServer.start();
    }

    // Saved drafts are listed for their creator only, a re-save keeps one row, and a delete removes it.
    @Test
    public void draftsAreListedForTheirCreatorAndDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        VideoStore store = new VideoStore(app);
        store.saveVideo(draft("d1", "u1", "First"));
        store.saveVideo(draft("d2", "u2", "Other's"));
        store.saveVideo(draft("d3", "u1", "Second"));
        // Saving d1 again with a new title must replace its row rather than add one, so u1 ends
        // with two drafts, not three.
        store.saveVideo(draft("d1", "u1", "First, edited"));

        List<UGCFeedAsset> mine = new VideoStore(app).loadVideos("u1");
        assertEquals(2, mine.size());
        // d1 is expected before d3 even though d1 was saved last, so a re-save does not move a
        // draft behind later ones.
        assertEquals("d1", mine.get(0).getContentId());
        assertEquals("First, edited", mine.get(0).getContentTitle());
        // The path comes from draft(), which builds "/sdcard/" + id + ".mp4".
        assertEquals("/sdcard/d1.mp4", mine.get(0).getLocalVideoUploadDetails().getVideoFilePath());
        assertEquals("Second", mine.get(1).getContentTitle());

        store.deleteVideo("d1");
        assertEquals(1, store.loadVideos("u1").size());
        assertEquals("d3", store.loadVideos("u1").get(0).getContentId());
        // u2's draft survives the delete, so deleteVideo removes only the row with the matching
        // content id.
        assertEquals(1, store.loadVideos("u2").size());
    }

    /**
     * Builds a draft through the same factory the app uses, filling only the id, owner, title and
     * a path derived from the id; for example, "d3" gives "/sdcard/d3.mp4".
     */
    private static UGCFeedAsset draft(String id, String user, String title) {
        UploadFeedDetails details = new UploadFeedDetails();
        details.setContentId(id);
        details.setUserUuid(user);
        details.setTitle(title);
        details.setVideoFilePath("/sdcard/" + id + ".mp4");
        return UploadUtils.createFeedAsset(details);
    }
}
