/*
 * Verifies VideoUtils.clearAllCreatedVideoFiles against a draft saved in VideoStore. Four empty
 * files are made in the directory returned by getVideoDirectory, and a draft of user u1 references
 * one video and one cover among them. After the clear, only those two referenced files may remain.
 */
package app.sample.com.sample.videoediting.videoutils;

import android.app.Application;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.model.entities.server.handshake.UploadFeedDetails;
import app.sample.com.sample.upload.storage.VideoStore;
import app.sample.com.sample.upload.util.UploadUtils;

import com.zalvefen.utils.SsoUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoUtilsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestServer.start();
    }

    // At app start, created files no draft refers to (video or cover) are deleted; the others are kept.
    @Test
    public void leftoverCreatedFilesAreCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The signed-in id is set to u1, the same owner the draft is saved under.
        SsoUtils.setUserId("u1");
        File dir = VideoUtils.getVideoDirectory(app);
        // Two files are referenced by the draft (draft.mp4 and img_1.png) and two are not (old.mp4
        // and img_2.png), so both video and cover cleanup are covered.
        for (String name : new String[]{"draft.mp4", "img_1.png", "old.mp4", "img_2.png"}) {
            new File(dir, name).createNewFile();
        }
        UploadFeedDetails details = new UploadFeedDetails();
        details.setContentId("1");
        details.setUserUuid("u1");
        details.setVideoFilePath(new File(dir, "draft.mp4").getPath());
        details.setImageFilePath(new File(dir, "img_1.png").getPath());
        new VideoStore(app).saveVideo(UploadUtils.createFeedAsset(details));

        VideoUtils.clearAllCreatedVideoFiles(app);

        // The order of dir.list() is unspecified, so the check compares the size and uses
        // containsAll instead of comparing order.
        List<String> left = Arrays.asList(dir.list());
        assertEquals(2, left.size());
        assertEquals(true, left.containsAll(Arrays.asList("draft.mp4", "img_1.png")));
    }
}
