/*
 * Covers the detail screen's download button for v05 in two passes. In the first pass, a tap must
 * only request WRITE_EXTERNAL_STORAGE. Granting it and replaying onRequestPermissionsResult must
 * then raise the shown and server download counts to 16 and start exactly one DownloadService.
 * That service's work is run here, and the file must land in the public Downloads directory with
 * the bytes served at its URL. In the second pass, v05 is deleted on the backend, the button is
 * tapped again and the service is run, which must show the failure toast and hide the progress
 * layout.
 */
package app.sample.com.sample.views.detail.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.download.DownloadService;
import app.sample.com.sample.views.detail.viewholder.DetailVideoViewHolder;

import com.mimeza.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DetailDownloadTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** After the storage permission the server counts the download, DownloadService saves the video; a failed one toasts. */
    @Test
    public void downloadAfterPermissionAndFailureToast() throws Exception {
        // Created up front, because this directory is the expected parent of the saved file.
        File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        Intent intent = new Intent("VideoDetailsOpen").putExtra("feedId", "v05")
                .putExtra("v4SwipeUrl", server.baseUrl() + "feed/latest/");
        UGCDetailActivity activity = DetailScreen.open(intent).get();
        assertTrue(DetailScreen.await(() -> DetailScreen.playing(activity)));
        DetailVideoViewHolder holder = DetailScreen.shown(activity);

        DetailScreen.tap(holder, R.id.download_layout);
        DetailScreen.idle(1000);
        assertNull(shadowOf(activity).getNextStartedService());
        // No service starts before the grant; the requested permission list is reused for both the
        // grant and the callback.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(activity.getApplication()).grantPermissions(asked);
        // The shadow grant does not call back into the activity, so the test calls
        // onRequestPermissionsResult itself with a granted result.
        activity.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("16", DetailScreen.text(holder, R.id.download_count_text));
        assertTrue(DetailScreen.await(() -> server.video("v05").get("downloads").getAsInt() == 16));

        Intent download = shadowOf(activity).getNextStartedService();
        // A second poll returning null proves that exactly one download service was started.
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(server.baseUrl() + "media/download/v05.mp4", download.getStringExtra("url"));
        run(download);
        // The saved file is located through the paths recorded by ShadowMediaScannerConnection.
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals(downloads, saved.getParentFile());
        assertArrayEquals(fetch(download.getStringExtra("url")), Files.readAllBytes(saved.toPath()));
        // The progress text must reach the detail_download_progress string formatted with 100.
        assertTrue(DetailScreen.await(() -> activity.getString(R.string.detail_download_progress, 100)
                .equals(((TextView) activity.findViewById(R.id.waiting_text)).getText().toString())));

        // Deletes v05 on the backend so the next download fails; the 200 response confirms the
        // delete was accepted.
        assertEquals(200, ((HttpURLConnection) new URL(server.baseUrl() + "content/delete/v05").openConnection()).getResponseCode());
        DetailScreen.tap(holder, R.id.download_layout);
        // peekNextStartedService waits without consuming the intent, which is then taken and run.
        assertTrue(DetailScreen.await(() -> shadowOf(activity).peekNextStartedService() != null));
        run(shadowOf(activity).getNextStartedService());
        assertEquals(activity.getString(R.string.toast_msg_download_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(DetailScreen.await(() -> activity.findViewById(R.id.detail_activity_progress_layout).getVisibility() == View.GONE));
    }

    /** The service's work, on the main thread: Robolectric's ResultReceiver answers on the sender's thread, not its handler's. */
    private static void run(Intent download) {
        // create() sets the service up without starting it, and onHandleIntent is reached through
        // reflection so the download runs on the test thread.
        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, download));
    }

    /**
     * Reads the whole body at the URL so the saved file can be compared byte for byte.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
