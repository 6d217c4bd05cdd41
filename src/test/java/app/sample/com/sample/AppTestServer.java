/*
 * Starts one BackendServer per JVM and points the app at it through the system property named by
 * CommonInitializer.SERVER_URL_PROPERTY. The test classes call start() from @BeforeClass and use
 * await to poll for asynchronous app work.
 */
package app.sample.com.sample;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralnofen.common.helper.CommonInitializer;
import com.ralnofen.sdk.Waits;

import java.io.IOException;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * The backend stand-in for the app's own start. Call start() from @BeforeClass: Robolectric creates
 * AppController (the manifest's application) after it, so the config AppController builds points at
 * the stand-in, as the local-server setting does on a device.
 */
public final class AppTestServer {

    /**
     * Static and lazily set, so every test class in the run gets the same server and its records.
     */
    private static BackendServer server;

    private AppTestServer() {
    }

    public static synchronized BackendServer start() throws IOException {
        if (server == null) {
            server = BackendServer.start();
        }
        // Set on every call, not only the first, so the property names the server each time a
        // class starts.
        System.setProperty(CommonInitializer.SERVER_URL_PROPERTY, server.baseUrl());
        return server;
    }

    /** Runs the main looper and lets background work go on until the condition holds (Waits.BUDGET_MILLIS at most). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        return Waits.await(() -> {
            // Idling before each check lets main-thread posts from background work run; without it
            // a condition fed by a posted callback would never turn true.
            shadowOf(Looper.getMainLooper()).idle();
            return condition.call();
        });
    }
}
