/*
 * Exercises the device video picker, with Robolectric's FakeMediaProvider registered as the
 * MediaStore authority. A first instance covers the permission flow: the request is denied, then
 * granted through the panel button, and the empty panel appears because no videos exist yet. Three
 * videos are then inserted, and a second instance must list them as one list and grouped by
 * folder. The search view must filter both views, a tap must open the preview with the file's path
 * and metadata, and clearing the query must restore everything. insertVideo and assertRow keep the
 * setup and the per-row checks short.
 */
package app.sample.com.sample.views.videolistingnew.activity;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.model.entity.VideoMetaData;
import app.sample.com.sample.videoediting.activity.UGCVideoPreviewActivity;

import com.mimeza.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoListingActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestServer.start();
    }

    // Permission and empty panels, the device's videos by folder and as one list, the search
    // view's filter, and a tap opening the preview.
    @Test
    public void pickAVideoFromTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registering FakeMediaProvider under MediaStore.AUTHORITY makes the activity's queries
        // and insertVideo's inserts use the same in-memory table.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        Intent open = new Intent("MimezaVideoListing").setPackage(app.getPackageName());

        VideoListingActivity first = Robolectric.buildActivity(VideoListingActivity.class, open).setup().get();
        // The activity must ask for storage permission on create with request code 101; the result
        // is fed back by hand with -1, which is PackageManager.PERMISSION_DENIED.
        assertEquals(101, shadowOf(first).getLastRequestedPermission().requestCode);
        first.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals(View.VISIBLE, first.findViewById(R.id.video_permission_enable_holder).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.video_listing_tab).getVisibility());
        // After the permission is granted, pressing the panel's button must reload, and with
        // nothing inserted yet the empty panel has to appear.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        first.findViewById(R.id.permission_request_button).performClick();
        assertTrue(AppTestServer.await(() -> first.findViewById(R.id.video_empty_info_parent).getVisibility() == View.VISIBLE));
        first.findViewById(R.id.home_button).performClick();
        assertTrue(first.isFinishing());

        // The sort preference is written before the second instance is built; with sort_type 1 the
        // rows are expected in the order dance, cooking, beach.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("sort_type", 1).commit();
        // Only beach's path is kept, because the retriever metadata below is keyed by file path
        // and the preview check compares against it.
        String beach = insertVideo("beach.mp4", "Movies/Trip/", 2_500_000_000L, 12_000, 1280, 720);
        insertVideo("cooking.mp4", "Movies/Trip/", 512, 3_725_000, 640, 480);
        insertVideo("dance.mp4", "DCIM/Camera/", 1_572_864, 30_000, 1920, 1080);
        // Every thumbnail request returns this one bitmap, so the row's drawable can be checked by
        // identity.
        Bitmap frame = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        ShadowMediaStore.setStubBitmapForThumbnails(frame);
        ShadowMediaMetadataRetriever.addMetadata(beach, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        ShadowMediaMetadataRetriever.addMetadata(beach, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(beach, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");

        VideoListingActivity screen = Robolectric.buildActivity(VideoListingActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.ListView);
        assertTrue(AppTestServer.await(() -> list.getChildCount() == 3));
        // The expected text follows from the inserted values: 1,572,864 bytes is 1.5 × 1024²,
        // shown as 1.5 MB, and 30,000 ms is 0 h 0 min 30 s, shown as 0:0:30.
        assertRow(list.getChildAt(0), "dance.mp4", "1.5 MB", "1920X1080", "0:0:30", View.GONE);
        // 3,725,000 ms is 3,725 s, which is 1 h 2 min 5 s, hence 1:2:5; 512 bytes stays in bytes.
        // This is the only row that expects the grey overlay to be visible.
        assertRow(list.getChildAt(1), "cooking.mp4", "512 B", "640X480", "1:2:5", View.VISIBLE);
        // 2,500,000,000 bytes, above Integer.MAX_VALUE, divided by 1024³ is about 2.33, shown as
        // 2.3 GB.
        assertRow(list.getChildAt(2), "beach.mp4", "2.3 GB", "1280X720", "0:0:12", View.GONE);
        ImageView thumbnail = list.getChildAt(0).findViewById(R.id.VideoThumbnailNew);
        assertTrue(AppTestServer.await(() -> thumbnail.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap() == frame));
        ExpandableListAdapter folders = ((ExpandableListView) screen.findViewById(R.id.folder_list)).getExpandableListAdapter();
        // Two folders are expected, Trip and Camera; group 1 is Trip, which holds beach and
        // cooking, and its path ends at the parent directory Movies.
        assertEquals(2, folders.getGroupCount());
        View group = folders.getGroupView(1, false, null, null);
        assertEquals("Trip", ((TextView) group.findViewById(R.id.parent_txt)).getText().toString());
        assertEquals("2", ((TextView) group.findViewById(R.id.videoCount)).getText().toString());
        assertTrue(((TextView) group.findViewById(R.id.folder_path)).getText().toString().endsWith("/Movies"));

        SearchView search = screen.findViewById(R.id.search_view);
        // The query is in upper case and must still match beach.mp4, narrowing the list to one row
        // and the folders to one group with one child.
        search.setQuery("BEACH", true);
        assertTrue(AppTestServer.await(() -> list.getChildCount() == 1));
        assertEquals(1, folders.getGroupCount());
        assertEquals(1, folders.getChildrenCount(0));
        // The preview intent must carry the tapped file's path and a VideoMetaData built from the
        // retriever values registered for that path: 12000 and 1280X720.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(UGCVideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(beach, preview.getStringExtra("filepath"));
        VideoMetaData metaData = (VideoMetaData) preview.getSerializableExtra("videoMetadata");
        assertEquals("12000 1280X720", metaData.getVideoLength() + " " + metaData.getDimensions());
        // Clearing the query without submitting it must restore all three rows and both folders.
        search.setQuery("", false);
        assertTrue(AppTestServer.await(() -> list.getChildCount() == 3 && folders.getGroupCount() == 2));
    }

    /**
     * Inserts one video row and reads the DATA column back from the returned uri, which is the
     * file path the provider assigned; the test uses that path as the metadata key and as the
     * expected preview path.
     */
    private static String insertVideo(String name, String folder, long size, int durationMs, int width, int height) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.RELATIVE_PATH, folder);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.SIZE, size);
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.WIDTH, width);
        values.put(MediaStore.Video.Media.HEIGHT, height);
        Application app = RuntimeEnvironment.getApplication();
        try (Cursor row = app.getContentResolver().query(app.getContentResolver().insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values), new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            return row.getString(0);
        }
    }

    /**
     * Compares the row's four text views with the expected strings, and the grey overlay's
     * visibility with the given View constant.
     */
    private static void assertRow(View row, String title, String size, String resolution, String duration, int overlay) {
        assertEquals(title, ((TextView) row.findViewById(R.id.VideoTitleNew)).getText().toString());
        assertEquals(size, ((TextView) row.findViewById(R.id.VideoSizeNew)).getText().toString());
        assertEquals(resolution, ((TextView) row.findViewById(R.id.VideoResolutionNew)).getText().toString());
        assertEquals(duration, ((TextView) row.findViewById(R.id.VideoDurationNew)).getText().toString());
        assertEquals(overlay, row.findViewById(R.id.grey_overlay).getVisibility());
    }
}
