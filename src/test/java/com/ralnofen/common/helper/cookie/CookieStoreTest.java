package com.ralnofen.common.helper.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.ralnofen.common.helper.WebViewCookieJar;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.CookieParser;
import com.ralnofen.sdk.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Cookies set by the server are kept by the app's cookie manager (CookieProvider.create(), the one
 * AppController gives NetworkSdk), survive a restart, and are mirrored to the WebView cookie store.
 */
@RunWith(RobolectricTestRunner.class)
public class CookieStoreTest {

    private MockWebServer server;
    /**
     * The base URL without a trailing slash; the paths passed to call() supply the slash.
     */
    private String host;

    @Before
    public void setUp() throws Exception {
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        // Clearing the singletons first keeps cookies held in memory by an earlier test out of
        // this one.
        restartProcess();
        server = new MockWebServer();
        // Port 0 picks a free port, so host can only be built after start.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        host = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        restartProcess();
    }

    @Test
    public void serverCookieIsKeptAcrossRestartAndMirroredToWebView() throws Exception {
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "sid=abc123; Path=/"));
        call(new JavaNetCookieJar(CookieProvider.create()), "/login");
        // Taking the recorded request keeps the next takeRequest matched to the next call.
        server.takeRequest(Waits.BUDGET_MILLIS, TimeUnit.MILLISECONDS);

        // mirrored into the WebView cookie store
        assertTrue(webViewCookies().contains("sid=abc123"));

        // a new process loads the cookie from preferences and sends it again
        restartProcess();
        // The WebView store is emptied after the restart, so the header below shows what the
        // restarted cookie store loaded.
        CookieManager.getInstance().removeAllCookies(null);
        server.enqueue(new MockResponse());
        call(new JavaNetCookieJar(CookieProvider.create()), "/feed");
        RecordedRequest next = server.takeRequest(Waits.BUDGET_MILLIS, TimeUnit.MILLISECONDS);
        // Only sid was ever set, so the header is exactly that one pair.
        assertEquals("sid=abc123", next.getHeader("Cookie"));

        // the report screen's web view gets the stored cookies back
        CookieParser.prepareWebView(new WebView(RuntimeEnvironment.getApplication()));
        assertTrue(webViewCookies().contains("sid=abc123"));

        // the handshake's cookie clearing removes it from the store, for good (Robolectric's WebView
        // cookie store drops an already expired cookie instead of expiring the old one, so the
        // WebView half of the clearing is not visible here)
        CookieParser.clearCookies("127.0.0.1", Collections.singletonList("sid"));
        restartProcess();
        server.enqueue(new MockResponse());
        call(new JavaNetCookieJar(CookieProvider.create()), "/feed");
        // No Cookie header at all after the clear and a restart shows that the removal reached the
        // stored cookies, not just the ones in memory.
        assertNull(server.takeRequest(Waits.BUDGET_MILLIS, TimeUnit.MILLISECONDS).getHeader("Cookie"));
    }

    @Test
    public void webViewCookieJarSharesCookiesWithTheWebView() throws Exception {
        // The store starts empty, so only cookies set in this test are seen.
        CookieManager.getInstance().removeAllCookies(null);
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "lang=hi; Path=/"));
        call(new WebViewCookieJar(), "/settings");
        server.takeRequest(Waits.BUDGET_MILLIS, TimeUnit.MILLISECONDS);
        // The cookie the server set through WebViewCookieJar is visible to
        // CookieParser.parseCookies for the same URL.
        assertTrue(Arrays.asList(CookieParser.parseCookies(host + "/")).contains("lang=hi"));

        // a cookie the web page set reaches native requests
        CookieManager.getInstance().setCookie(host + "/", "theme=dark");
        server.enqueue(new MockResponse());
        call(new WebViewCookieJar(), "/feed");
        String sent = server.takeRequest(Waits.BUDGET_MILLIS, TimeUnit.MILLISECONDS).getHeader("Cookie");
        // Both cookies must be sent: lang came from a server response and theme was written
        // straight into the WebView store. The header is printed if the check fails.
        assertTrue(sent, sent.contains("lang=hi") && sent.contains("theme=dark"));
    }

    /**
     * A new client is built for each call, so the only state carried between calls is in the
     * cookie jar. The body is read in full inside try-with-resources so the response is closed.
     */
    private void call(CookieJar jar, String path) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(jar).build();
        try (Response response = client.newCall(new Request.Builder().url(host + path).build()).execute()) {
            response.body().string();
        }
    }

    private String webViewCookies() {
        String cookies = CookieManager.getInstance().getCookie(host + "/");
        // getCookie gives null when nothing is stored, and the empty string lets callers use
        // contains without a null check.
        return cookies == null ? "" : cookies;
    }

    /** Forgets the in-memory cookie singletons, as a new process would. */
    private static void restartProcess() throws Exception {
        // Both classes must declare a static field named instance, or reflection throws and the
        // test fails in setUp or tearDown.
        for (Class<?> type : new Class<?>[]{CustomCookieManager.class, PersistentCookieStore.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
