/*
 * Checks that measured request times drive ConnectionSpeedDetector and that a speed change resizes
 * NetworkClient's executors. setUp marks Wi-Fi as connected and starts a MockWebServer that
 * answers /fast at once, delays /slow and blocks /hold on a shared latch. It also registers an
 * Otto listener on the client. The test first pushes the detector to FAST, then to GOOD, and
 * checks that the event was posted. Next it counts how many held calls reach the server at the
 * same time. Last it removes the network, and tearDown releases any calls still held before it
 * shuts the server down.
 */
package com.ralnofen.sdk.network.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ralnofen.sdk.Waits;
import com.ralnofen.sdk.network.NetworkSdk;
import com.ralnofen.sdk.network.Priority;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.CookieManager;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Measured request times change the detected ConnectionSpeed, the change is
 * posted on NetworkSdk's bus and NetworkClient resizes its executors, which shows in how many
 * calls reach the server at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionSpeedTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Written where the bus delivers the event and read by the test thread, hence a thread-safe
     * list.
     */
    private final List<ConnectionSpeed> posted = new CopyOnWriteArrayList<>();
    /**
     * Counts /hold requests that reached the dispatcher; it is never decremented, so it equals the
     * number that got through the pools.
     */
    private final AtomicInteger held = new AtomicInteger();
    /**
     * One latch for all held requests: a single countDown frees every blocked dispatcher thread.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private Application app;
    private ConnectivityManager connectivity;

    /**
     * An inner class, so its handler can add to the test's posted list.
     */
    public class SpeedListener {
        @Subscribe
        public void onSpeed(ConnectionSpeedEvent event) {
            posted.add(event.getConnectionSpeed());
        }
    }

    private final SpeedListener listener = new SpeedListener();

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The detector answers NO_CONNECTION without an active network, so a connected Wi-Fi
        // network is set before any measurement.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().startsWith("/slow")) {
                    // The delay is applied before the headers are sent, so each /slow call takes
                    // at least 700 ms as seen by the client.
                    return new MockResponse().setHeadersDelay(700, TimeUnit.MILLISECONDS);
                }
                if (request.getPath().startsWith("/hold")) {
                    held.incrementAndGet();
                    // Blocks the server thread for this request, so the client thread that sent it
                    // stays busy; the wait is bounded by the budget.
                    release.await(Waits.BUDGET_MILLIS, TimeUnit.MILLISECONDS);
                }
                return new MockResponse();
            }
        });
        // Port 0 picks a free port on loopback.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        NetworkSdk.init(app, new CookieManager());
        // Registration follows init, because getClient is read from the initialized SDK.
        NetworkSdk.getClient().register(listener);
    }

    @After
    public void tearDown() throws IOException {
        // Releasing the latch before shutdown lets blocked dispatcher threads return, so shutdown
        // does not wait up to the budget.
        release.countDown();
        NetworkSdk.getClient().unregister(listener);
        server.shutdown();
    }

    @Test
    public void measuredSpeedsChangeTheDetectedSpeedAndThePoolSizes() throws Exception {
        ConnectionSpeedDetector detector = ConnectionSpeedDetector.getInstance();
        // Each call waits for its answer, so measurements are taken one at a time; the loop stops
        // as soon as FAST is seen, and the assert catches a run of 20 that never gets there.
        for (int i = 0; i < 20 && detector.getConnectionSpeed(app) != ConnectionSpeed.FAST; i++) {
            call(Priority.PRIORITY_HIGHEST, "/fast");
        }
        assertEquals(ConnectionSpeed.FAST, detector.getConnectionSpeed(app));

        // Requests of about 700 ms move the measured average into the GOOD band (300-800 ms).
        for (int i = 0; i < 6 && detector.getConnectionSpeed(app) != ConnectionSpeed.GOOD; i++) {
            call(Priority.PRIORITY_HIGHEST, "/slow");
        }
        assertEquals(ConnectionSpeed.GOOD, detector.getConnectionSpeed(app));
        // The posted event reaches the listener only once the main looper runs; reading the list
        // while it is empty would throw IndexOutOfBoundsException.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectionSpeed.GOOD, posted.get(posted.size() - 1));

        // GOOD sizes the speed-aware pool to 8 threads and the low pool to 2: a low priority call
        // may run on either, so 10 of 12 held calls reach the server and no more.
        for (int i = 0; i < 12; i++) {
            // A new client for each call, all at low priority; the index makes each path distinct.
            NetworkSdk.newClientBuilder(Priority.PRIORITY_LOW, "hold").build()
                    .newCall(new Request.Builder().url(server.url("/hold" + i)).build()).enqueue(ignore());
        }
        // The result is not asserted here; a shortfall shows in the count check below.
        Waits.await(() -> held.get() >= 10);
        Thread.sleep(300); // no more arrive: nothing marks that, so a short settle pause for this negative check
        assertEquals(10, held.get());
        // Frees the held calls before the network changes, so they finish and do not keep threads
        // busy.
        release.countDown();

        // Without a network the detector answers NO_CONNECTION whatever was measured.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Checked after GOOD was measured, so it shows that losing the network wins over any
        // measured history.
        assertEquals(ConnectionSpeed.NO_CONNECTION, detector.getConnectionSpeed(app));
    }

    private void call(Priority priority, String path) throws Exception {
        // Counted down on failure as well as on success, so a failed call does not stall the loops
        // above.
        final CountDownLatch done = new CountDownLatch(1);
        NetworkSdk.newClientBuilder(priority, "speed").build()
                .newCall(new Request.Builder().url(server.url(path)).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        done.countDown();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Closing the response releases its connection.
                        response.close();
                        done.countDown();
                    }
                });
        // Fails the test if no callback arrives within the budget.
        assertTrue("no answer for " + path, done.await(Waits.BUDGET_MILLIS, TimeUnit.MILLISECONDS));
    }

    private static Callback ignore() {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is closed even though it is ignored, so held calls do not leak
                // connections.
                response.close();
            }
        };
    }
}
