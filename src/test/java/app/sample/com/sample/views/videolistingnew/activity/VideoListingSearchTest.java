package app.sample.com.sample.views.videolistingnew.activity;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import app.sample.com.sample.AppTestServer;

import com.mimeza.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoListingSearchTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestServer.start();
    }

    // Job 3: a query typed in the listing's search view filters the list and the folders; clearing it restores them.
    @Test
    public void queryFiltersTheLocalVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        insertVideo("Beach day.mp4", "Movies/Trip/");
        insertVideo("beach night.mp4", "DCIM/Camera/");
        insertVideo("dance.mp4", "DCIM/Camera/");
        VideoListingActivity screen = Robolectric.buildActivity(VideoListingActivity.class,
                new Intent("MimezaVideoListing").setPackage(app.getPackageName())).setup().get();
        ListView list = screen.findViewById(R.id.ListView);
        ExpandableListView folders = screen.findViewById(R.id.folder_list);
        assertTrue(AppTestServer.await(() -> list.getChildCount() == 3));

        SearchView search = screen.findViewById(R.id.search_view);
        search.setQuery("BEACH", false);
        assertTrue(AppTestServer.await(() -> list.getChildCount() == 2));
        assertEquals("beach night.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.VideoTitleNew)).getText().toString());
        assertEquals("Beach day.mp4", ((TextView) list.getChildAt(1).findViewById(R.id.VideoTitleNew)).getText().toString());
        assertEquals(2, folders.getExpandableListAdapter().getGroupCount());

        search.setQuery("dan", true);
        assertTrue(AppTestServer.await(() -> list.getChildCount() == 1));
        assertEquals(1, folders.getExpandableListAdapter().getGroupCount());
        assertEquals(1, folders.getExpandableListAdapter().getChildrenCount(0));

        search.setQuery("", false);
        assertTrue(AppTestServer.await(() -> list.getChildCount() == 3));
        assertEquals(2, folders.getExpandableListAdapter().getGroupCount());
    }

    private static void insertVideo(String name, String folder) throws InterruptedException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.RELATIVE_PATH, folder);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.SIZE, 2048);
        values.put(MediaStore.Video.Media.DURATION, 10_000);
        values.put(MediaStore.Video.Media.WIDTH, 640);
        values.put(MediaStore.Video.Media.HEIGHT, 360);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        Thread.sleep(1100);
    }
}
