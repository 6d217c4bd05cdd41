/*
 * Drives real HTTP calls through an OkHttpClient whose network interceptors are AuthInterceptor
 * and then ConflictInterceptor, against a MockWebServer bound to loopback. Each test stores a user
 * id, queues canned responses in call order, and checks what the interceptors leave behind. A 401
 * clears the stored id, starts a sign-on activity and still returns the response. A 409 throws
 * ConflictContentError out of execute(), and a 200 passes untouched. setUp must run before any
 * call, because it hands the application to AndroidUtils and starts the server on a port chosen
 * then.
 */
package com.zalvefen.interceptor;

import android.content.Intent;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.model.entity.store.ConflictContentError;
import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.utils.SsoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * HTTP status handling on a real OkHttp client against a local server, with the interceptors
 * added as AppController hands them to NetworkSdk (network interceptors, auth before conflict).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpStatusInterceptorsTest {

    /**
     * JUnit builds a new test instance per test method, so each test gets its own server and
     * queued responses never carry over.
     */
    private final MockWebServer server = new MockWebServer();
    private OkHttpClient client;

    @Before
    public void setUp() throws IOException {
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port; server.url(path) in call() supplies the real
        // one.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new AuthInterceptor())
                .addNetworkInterceptor(new ConflictInterceptor())
                .build();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void unauthorizedClearsTheUserAndOpensSignOn() throws IOException {
        SsoUtils.setUserId("user-42");
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{}"));

        // try-with-resources closes the response body, which OkHttp needs in order to release the
        // connection.
        try (Response response = call("/api/v2/profile/me")) {
            assertEquals("the response still reaches the caller", 401, response.code());
        }

        // The 401 handling replaced the id that setUserId stored above.
        assertEquals("", SsoUtils.getUserId());
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // once.
        Intent signOn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("MimezaSignOnActivity", signOn.getAction());
        assertEquals(SignInFlow.ONBOARDING, signOn.getSerializableExtra("sing_in_flow"));
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
        // context.
        assertTrue("started from the application context", (signOn.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void conflictRaisesConflictContentErrorAndOtherCodesPass() throws IOException {
        SsoUtils.setUserId("user-42");
        server.enqueue(new MockResponse().setResponseCode(409).setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(200).setBody("ok"));

        try {
            // close() is never reached when execute() throws; reaching fail means the 409 came
            // back as a plain response.
            call("/upload").close();
            fail("409 must raise ConflictContentError");
        } catch (ConflictContentError expected) {
            // the upload was already there
        }
        // The second call gets the second queued response, the 200, because the server serves its
        // queue in order.
        try (Response ok = call("/upload")) {
            assertEquals("ok", ok.body().string());
        }
        // A 409 is not a sign-out: the user id survives and no activity is started.
        assertEquals("user-42", SsoUtils.getUserId());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Runs a blocking execute() on the test thread; the path is resolved against the server's host
     * and port.
     */
    private Response call(String path) throws IOException {
        return client.newCall(new Request.Builder().url(server.url(path)).build()).execute();
    }
}
