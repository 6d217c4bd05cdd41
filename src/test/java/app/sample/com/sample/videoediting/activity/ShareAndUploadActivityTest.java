/*
 * Drives ShareAndUploadActivity end to end under Robolectric. Language data fetched from the test
 * backend is stored in preferences, a fake video is registered with the metadata shadow, and the
 * form is filled through its views. While signed out, the upload button must start the sign-on
 * activity and no service. Once a user id is set and the sign-on result is delivered, the test
 * checks the started VideoEditingService intent, the draft written to VideoStore and the launch of
 * the home activity. The helpers text and find read labels and locate tappable rows by their
 * visible text.
 */
package app.sample.com.sample.videoediting.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.sample.com.sample.AppController;
import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.model.entities.server.handshake.UploadFeedDetails;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.upload.storage.VideoStore;
import app.sample.com.sample.videoediting.service.VideoEditingService;
import app.sample.com.sample.views.landing.activities.UGCLandingActivity;

import com.google.gson.JsonParser;
import com.mimeza.R;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.utils.SsoUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import backend.BackendServer;

import static android.media.MediaMetadataRetriever.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareAndUploadActivityTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    // Cover, language switch, category summary, caption and tags; signed out signs on first, then the
    // draft is saved, the editing service started and home opened.
    @Test
    public void formSignsOnThenSavesDraftAndStartsEditing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the "langlist/" response and keeps only its "data" object under "onBoardResponse";
        // refresh() then lets the application pick up the stored list before the activity opens.
        try (InputStream in = new URL(server.baseUrl() + "langlist/").openStream()) {
            PreferenceStore.putString("onBoardResponse",
                    JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().get("data").toString());
        }
        ((AppController) app).refresh();
        // The file is created empty; its width, height, duration and a frame at 2,000,000
        // microseconds (2 s, the middle of the 4000 ms duration) are supplied through
        // ShadowMediaMetadataRetriever under the same absolute path.
        File video = new File(app.getFilesDir(), "clip.mp4");
        video.createNewFile();
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addFrame(path, 2_000_000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        UploadFeedDetails info = new UploadFeedDetails();
        info.setVideoFilePath(path);

        ShareAndUploadActivity form = Robolectric.buildActivity(ShareAndUploadActivity.class,
                new Intent(app, ShareAndUploadActivity.class).putExtra("uploadInfo", info)).setup().get();
        ImageView cover = form.findViewById(R.id.coverImage);
        // The cover arrives asynchronously, so the test polls with AppTestServer.await until the
        // ImageView holds a BitmapDrawable.
        assertTrue(AppTestServer.await(() -> cover.getDrawable() instanceof BitmapDrawable));
        // Before any choice, the language label reads English and the category list already offers
        // Comedy.
        assertEquals("English", text(form, R.id.lang_selected));
        assertNotNull(find(form.findViewById(R.id.categoryRecyclerView), "Comedy"));
        // Opening the language picker adds a fragment, so the test waits for the fragment and then
        // for its Hindi row before tapping.
        form.findViewById(R.id.other_lang_parent).performClick();
        assertTrue(AppTestServer.await(() -> form.getFragmentManager().findFragmentByTag("") != null));
        View popup = form.getFragmentManager().findFragmentByTag("").getView();
        assertTrue(AppTestServer.await(() -> find(popup, "Hindi") != null));
        find(popup, "Hindi").performClick();
        assertEquals("Hindi", text(form, R.id.lang_selected));
        // Switching to Hindi reloads the category list, so Music is awaited rather than looked up
        // at once.
        assertTrue(AppTestServer.await(() -> find(form.findViewById(R.id.categoryRecyclerView), "Music") != null));
        find(form.findViewById(R.id.categoryRecyclerView), "Music").performClick();
        // Picking a category writes both the language and the category as hashtags into the
        // sub_tags label.
        assertEquals("#Hindi #Music", text(form, R.id.sub_tags));
        ((TextView) form.findViewById(R.id.editfield)).setText("Rain song");
        ((TextView) form.findViewById(R.id.edit_tags)).setText("monsoon");

        // Still signed out here, so the click must start sign-on with the UPLOAD flow and must not
        // start the editing service yet.
        form.findViewById(R.id.uploadButton).performClick();
        Intent signOn = shadowOf(app).getNextStartedActivity();
        assertEquals(SignInFlow.UPLOAD, signOn.getSerializableExtra("sing_in_flow"));
        assertNull(shadowOf(app).getNextStartedService());
        // Setting a user id before delivering RESULT_OK makes the returned result look like a
        // completed sign-on, which resumes the upload.
        SsoUtils.setUserId("u1");
        shadowOf(form).receiveResult(signOn, Activity.RESULT_OK, null);

        Intent editing = shadowOf(app).getNextStartedService();
        assertEquals(VideoEditingService.class.getName(), editing.getComponent().getClassName());
        assertTrue(editing.getBooleanExtra("doUpload", false));
        UGCFeedAsset feed = (UGCFeedAsset) editing.getSerializableExtra("feed");
        // One joined string checks the title, the tags (the sub_tags text followed by the typed
        // "monsoon"), the category title and the language code "hi" for the chosen Hindi.
        assertEquals("Rain song|#Hindi #Music monsoon|Music|hi", feed.getContentTitle() + "|" + feed.getTags()
                + "|" + feed.getCategoryTitle() + "|" + feed.getUserLang());
        // The thumbnail URL holds a local path, and a cover file must exist there.
        assertTrue(new File(feed.getThumbnailUrl()).isFile());
        // The draft is stored under u1, the id set before the sign-on result, and carries the same
        // content id as the feed sent to the service.
        UGCFeedAsset draft = new VideoStore(app).loadVideos("u1").get(0);
        assertEquals(feed.getContentId(), draft.getContentId());
        assertEquals("Rain song", draft.getPreparedContentTitle());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(UGCLandingActivity.class.getName(), home.getComponent().getClassName());
        // NEW_TASK combined with CLEAR_TASK means the home screen replaces the whole back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    /**
     * Returns the current text of the TextView with the given id in the activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. It then climbs
     * parents until one is clickable, so performClick reaches the row's handler; if none is
     * clickable, it stops at the topmost View ancestor. Returns null when no TextView matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        // The loop condition re-checks instanceof on each pass, so a view that is not a group
        // skips the loop and falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
