package app.sample.com.sample;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralnofen.common.helper.CommonInitializer;

import java.io.IOException;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * The backend stand-in for the app's own start. Call start() from @BeforeClass: Robolectric creates
 * AppController (the manifest's application) after it, so the config AppController builds points at
 * the stand-in, as the local-server setting does on a device.
 */
public final class AppTestServer {

    private static BackendServer server;

    private AppTestServer() {
    }

    public static synchronized BackendServer start() throws IOException {
        if (server == null) {
            server = BackendServer.start();
        }
        System.setProperty(CommonInitializer.SERVER_URL_PROPERTY, server.baseUrl());
        return server;
    }

    /** Runs the main looper and lets background work go on until the condition holds (10 s at most). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
