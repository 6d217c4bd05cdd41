/*
 * Exercises the older video listing pieces without their screen. One video is put into a fake
 * media store, LocalVideoSource loads the device's videos, and VideoItemViewHolder binds the first
 * result into an inflated grid item. The duration check pins the holder's padded format.
 */
package app.sample.com.sample.views.videolisting;

import android.app.Application;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.LayoutInflater;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.model.entity.LocalVideoInfo;
import app.sample.com.sample.views.videolisting.holder.VideoItemViewHolder;
import app.sample.com.sample.views.videolisting.source.LocalVideoSource;

import com.mimeza.R;
import com.mimeza.databinding.UgcVideoGridItemBinding;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OldVideoListingTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestServer.start();
    }

    // The old listing pieces work as written: the source pages the device's videos, the holder shows one.
    @Test
    public void oldSourceListsVideosAndHolderShowsOne() {
        Application app = RuntimeEnvironment.getApplication();
        // Registering the fake provider under the MediaStore authority makes the insert below and
        // the source's query reach the same in-memory table.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "dance.mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DURATION, 3_725_000);
        values.put(MediaStore.Video.Media.DATE_TAKEN, 1_700_000_000_000L);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        // blockingFirst waits for the first emitted list only, so this checks the initial load.
        List<LocalVideoInfo> videos = new LocalVideoSource().loadVideos().blockingFirst();
        assertEquals(1, videos.size());
        assertEquals("dance.mp4", videos.get(0).getVideoFileName());

        UgcVideoGridItemBinding binding = UgcVideoGridItemBinding.bind(
                LayoutInflater.from(app).inflate(R.layout.ugc_video_grid_item, null, false), null);
        new VideoItemViewHolder(binding).accept(videos.get(0));
        assertEquals("dance.mp4", binding.displayName.getText().toString());
        // 3,725,000 ms is 3725 s, which is 1 h, 2 min and 5 s, shown as 1:02:05.
        assertEquals("1:02:05", binding.durationText.getText().toString());
    }
}
