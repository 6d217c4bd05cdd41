/*
 * Checks ImageLoader's load, placeholder and into chain against a MockWebServer that serves one
 * PNG and answers 404 to everything else. The PNG is an 8×8 red bitmap encoded at runtime, and
 * NATIVE graphics mode gives real pixel data for both encoding and reading back. One load checks
 * the centre pixel of the shown bitmap. A second load, to a missing path, waits for the failure
 * callback and checks that the placeholder color is still shown. Waiting means idling the main
 * looper inside each poll, because results posted to it reach the view only when it runs.
 */
package com.ralnofen.sdk.network.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.ralnofen.sdk.Waits;
import com.ralnofen.sdk.network.NetworkSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.CookieManager;
import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * ImageLoader.load(url).placeholder(id).into(view) shows the image fetched
 * over HTTP, and a failed load leaves the placeholder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    /**
     * A framework color resource, so the placeholder becomes a ColorDrawable whose color can be
     * compared with app.getColor.
     */
    private static final int PLACEHOLDER = android.R.color.holo_blue_dark;

    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        app = RuntimeEnvironment.getApplication();
        // As AppController starts it.
        NetworkSdk.init(app, new CookieManager());
        // Creates the request manager once here, before the test's first load.
        ImageLoader.getRequestManager();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void showsTheFetchedImageAndKeepsThePlaceholderOnFailure() throws Exception {
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // final so the dispatcher's anonymous class can serve the same bytes on each request.
        final byte[] image = png.toByteArray();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any other path gets a 404, which is what makes the second load fail.
                if (!request.getPath().equals("/red.png")) return new MockResponse().setResponseCode(404);
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(image));
            }
        });

        // A view of 32×32 rather than zero size, because Glide waits for a target size before it
        // loads.
        ImageView shown = laidOutImageView();
        ImageLoader.load(server.url("/red.png").toString()).placeholder(PLACEHOLDER).into(shown);
        // The placeholder shows first, so the wait is for the drawable to become a bitmap.
        waitUntil(() -> shown.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // A solid red source stays red when scaled, so the centre pixel (16,16 at 32×32) is red
        // whatever size Glide picked.
        assertEquals(Color.RED, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));

        ImageView failed = laidOutImageView();
        final AtomicBoolean failure = new AtomicBoolean();
        ImageLoader.load(server.url("/missing.png").toString()).placeholder(PLACEHOLDER)
                .into(failed, new ImageCallback() {
                    @Override
                    public void onSuccess(Object object) {
                    }

                    @Override
                    public void onFailure() {
                        failure.set(true);
                    }
                }, null);
        waitUntil(failure::get);
        // takeRequest returns requests in arrival order, so this also shows that the missing path
        // was fetched after the image.
        assertEquals("/red.png", server.takeRequest().getPath());
        assertEquals("/missing.png", server.takeRequest().getPath());
        Drawable placeholder = failed.getDrawable();
        assertTrue(placeholder instanceof ColorDrawable);
        assertEquals(app.getColor(PLACEHOLDER), ((ColorDrawable) placeholder).getColor());
    }

    private ImageView laidOutImageView() {
        ImageView view = new ImageView(app);
        view.layout(0, 0, 32, 32);
        return view;
    }

    /** Runs the main looper while Glide works on its background threads, for at most Waits.BUDGET_MILLIS. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A false result from the wait becomes an AssertionError, which fails the test.
        if (!Waits.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.call();
        })) throw new AssertionError("timed out");
    }
}
