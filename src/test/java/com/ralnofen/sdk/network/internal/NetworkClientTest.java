/*
 * Exercises clients built by NetworkSdk.newClientBuilder against a MockWebServer that is started
 * again for each test. The first test uses queued responses and compares the thread running the
 * network interceptor with the thread running the callback, then checks that only the client asked
 * for gzip compresses its body. The second test swaps in a blocking dispatcher to fill the
 * lowest-priority pool and queues a call under a third tag. It cancels that call by tag and
 * confirms it never reaches the server, while a later call with a different tag still goes
 * through. The enqueue and into helpers turn each callback into a Result placed on a
 * BlockingQueue.
 */
package com.ralnofen.sdk.network.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnofen.sdk.Waits;
import com.ralnofen.sdk.network.NetworkSdk;
import com.ralnofen.sdk.network.Priority;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.CookieManager;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.GzipSource;
import okio.Okio;

/**
 * After NetworkSdk.init, clients from NetworkSdk.newClientBuilder run their
 * calls through the priority executors, can be cancelled by tag and gzip request bodies when
 * asked.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    private MockWebServer server;

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        NetworkSdk.init(RuntimeEnvironment.getApplication(), new CookieManager());
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void runsCallsOnPriorityExecutorsAndGzipsBodiesWhenAsked() throws Exception {
        // Collects the threads the network interceptor ran on, to compare with the thread that
        // runs the callback.
        final List<Thread> serverSideThreads = new CopyOnWriteArrayList<>();
        // Queued responses are served in order, so the first call gets "plain-ok" and the second
        // "gzip-ok".
        server.enqueue(new MockResponse().setBody("plain-ok"));
        server.enqueue(new MockResponse().setBody("gzip-ok"));

        // The network interceptor runs inside the SDK's interceptor, on the executor that ran it.
        OkHttpClient plain = NetworkSdk.newClientBuilder(Priority.PRIORITY_NORMAL, "plain")
                .addNetworkInterceptor(chain -> {
                    serverSideThreads.add(Thread.currentThread());
                    return chain.proceed(chain.request());
                }).build();
        Result first = enqueue(plain, post("/plain", "hello network sdk"));
        assertEquals("plain-ok", first.body);
        assertTrue("callback runs on the SDK's network pool", first.thread instanceof NetworkThread);
        // The interceptor and the callback run on different threads, and the interceptor's thread
        // is not a NetworkThread.
        assertNotSame("the request itself runs on a priority executor thread",
                first.thread, serverSideThreads.get(0));
        assertFalse(serverSideThreads.get(0) instanceof NetworkThread);
        // A timeout here returns null, and the next line then fails with a NullPointerException.
        RecordedRequest plainSeen = server.takeRequest(Waits.BUDGET_MILLIS, TimeUnit.MILLISECONDS);
        // The plain client sends no Content-Encoding header, so its body goes out as written.
        assertNull(plainSeen.getHeader("Content-Encoding"));
        assertEquals("hello network sdk", plainSeen.getBody().readUtf8());

        // The third argument, true, turns gzip on for this client's request bodies.
        OkHttpClient gzip = NetworkSdk.newClientBuilder(Priority.PRIORITY_NORMAL, "gzip", true).build();
        assertEquals("gzip-ok", enqueue(gzip, post("/gzip", "hello network sdk")).body);
        RecordedRequest gzipSeen = server.takeRequest(Waits.BUDGET_MILLIS, TimeUnit.MILLISECONDS);
        assertEquals("gzip", gzipSeen.getHeader("Content-Encoding"));
        // The server sees compressed bytes; decompressing them with GzipSource must give back the
        // original text.
        assertEquals("hello network sdk",
                Okio.buffer(new GzipSource(gzipSeen.getBody())).readUtf8());
    }

    @Test
    public void cancelRequestsDropsAQueuedCallOfThatTag() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        // Counts to two so that the victim is queued only after both busy calls hold threads of
        // the pool.
        final CountDownLatch busyArrived = new CountDownLatch(2);
        final List<String> seenPaths = new CopyOnWriteArrayList<>();
        // This dispatcher replaces the queue of canned responses and echoes each path as the body.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                seenPaths.add(request.getPath());
                if (request.getPath().startsWith("/busy")) {
                    busyArrived.countDown();
                    // Keeps the busy calls in flight, so the lowest-priority pool stays full until
                    // release.
                    release.await(Waits.BUDGET_MILLIS, TimeUnit.MILLISECONDS);
                }
                return new MockResponse().setBody(request.getPath());
            }
        });

        // The lowest priority has its own small pool: two held calls fill it, the next one waits.
        BlockingQueue<Result> busy = new LinkedBlockingQueue<>();
        for (int i = 0; i < 2; i++) {
            OkHttpClient client = NetworkSdk.newClientBuilder(Priority.PRIORITY_LOWEST, "busy").build();
            client.newCall(new Request.Builder().url(server.url("/busy" + i)).build()).enqueue(into(busy));
        }
        assertTrue(busyArrived.await(Waits.BUDGET_MILLIS, TimeUnit.MILLISECONDS));
        OkHttpClient victimClient = NetworkSdk.newClientBuilder(Priority.PRIORITY_LOWEST, "victim").build();
        BlockingQueue<Result> victim = new LinkedBlockingQueue<>();
        victimClient.newCall(new Request.Builder().url(server.url("/victim")).build()).enqueue(into(victim));

        // cancelRequests answers false until the queued call is known under its tag.
        boolean cancelled = Waits.await(() -> NetworkClient.cancelRequests("victim"));
        assertTrue(cancelled);

        release.countDown();
        // The busy results can arrive in either order; mapping /busy1 to /busy0 lets one expected
        // value match both, and a poll timeout fails with a NullPointerException.
        assertEquals("/busy0", busy.poll(Waits.BUDGET_MILLIS, TimeUnit.MILLISECONDS).body.replace("/busy1", "/busy0"));
        assertEquals("/busy0", busy.poll(Waits.BUDGET_MILLIS, TimeUnit.MILLISECONDS).body.replace("/busy1", "/busy0"));
        // A call queued after the cancelled one runs once the pool frees up.
        OkHttpClient after = NetworkSdk.newClientBuilder(Priority.PRIORITY_LOWEST, "after").build();
        // Same lowest-priority pool, now free, so this call runs while the cancelled one stays
        // out.
        assertEquals("/after", enqueue(after, new Request.Builder().url(server.url("/after")).build()).body);

        assertFalse("the cancelled call never reached the server", seenPaths.contains("/victim"));
        // No callback result for the cancelled call within 100 ms.
        assertNull(victim.poll(100, TimeUnit.MILLISECONDS));
    }

    private Request post(String path, String body) {
        return new Request.Builder().url(server.url(path))
                .post(RequestBody.create(MediaType.parse("text/plain"), body)).build();
    }

    /**
     * Blocks for one result and throws AssertionError on a timeout or on a failed call, so callers
     * get only successes.
     */
    private static Result enqueue(OkHttpClient client, Request request) throws InterruptedException {
        BlockingQueue<Result> results = new LinkedBlockingQueue<>();
        client.newCall(request).enqueue(into(results));
        Result result = results.poll(Waits.BUDGET_MILLIS, TimeUnit.MILLISECONDS);
        if (result == null) throw new AssertionError("no answer for " + request.url());
        if (result.failure != null) throw new AssertionError(result.failure);
        return result;
    }

    private static Callback into(final BlockingQueue<Result> results) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                results.add(new Result(null, e, Thread.currentThread()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body on the callback thread, which is the thread
                // recorded.
                results.add(new Result(response.body().string(), null, Thread.currentThread()));
            }
        };
    }

    /**
     * Exactly one of body and failure is set; thread records where the callback ran.
     */
    private static class Result {
        final String body;
        final IOException failure;
        final Thread thread;

        Result(String body, IOException failure, Thread thread) {
            this.body = body;
            this.failure = failure;
            this.thread = thread;
        }
    }
}
