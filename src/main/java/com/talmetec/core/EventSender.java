/*
 * Sends a claimed batch of events to a collector URL over OkHttp, either as a gzip-compressed POST
 * body or as a base64 data query parameter on a GET. One shared client carries the lowest network
 * priority, 60-second timeouts, a pool of up to two idle connections and an in-memory cookie
 * store. Requests are enqueued asynchronously, and SendCallback receives the outcome along with
 * the batch and listener. Failures before the call is enqueued go straight to listener.onFailure.
 */
package com.talmetec.core;

import android.util.Base64;
import android.util.Log;

import com.ralnofen.sdk.network.NetworkSdk;
import com.ralnofen.sdk.network.Priority;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.CookieManager;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.ConnectionPool;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

class EventSender {

    public static final MediaType mediaType = MediaType.parse("application/vnd.kafka.binary.v1+json");
    private final boolean usePostBody;
    OkHttpClient client;

    private EventSender(boolean usePostBody) {
        this.usePostBody = usePostBody;
        // HTTPS redirects are not followed, and the ConnectionPool keeps up to two idle
        // connections for 60000 ms.
        OkHttpClient.Builder b = NetworkSdk.newClientBuilder(Priority.PRIORITY_LOWEST, null)
                .connectionPool(new ConnectionPool(2, 60000, TimeUnit.MILLISECONDS))
                .connectTimeout(60, TimeUnit.SECONDS)
                .followSslRedirects(false)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .cookieJar(new JavaNetCookieJar(new CookieManager()));
        client = b.build();
    }

    private static volatile EventSender instance = null;

    /**
     * usePostBody is fixed by the first call; later calls return the same instance, and their
     * argument has no effect.
     */
    public static EventSender getInstance(boolean usePostBody) {
        if (instance == null) {
            synchronized (EventSender.class) {
                if (instance == null) {
                    instance = new EventSender(usePostBody);
                }
            }
        }
        return instance;
    }

    /**
     * The client id argument is not used by either path.
     */
    public void send(String url, RecordBatch record, String cliendId, boolean gzipEnabled, SendListener listener) {
        if (usePostBody)
            sendPost(url, record, gzipEnabled, listener);
        else sendGet(url, record, gzipEnabled, listener);
    }

    /**
     * With gzip on, the batch JSON is compressed, base64-encoded, URL-encoded and appended as
     * url?data=...; with gzip off, the same steps run without compression.
     */
    private void sendGet(String url, RecordBatch record, boolean gzipEnabled, SendListener listener) {
        String json = JsonUtil.toJson(record);
        Request.Builder builder = new Request.Builder();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzipOS = null;
        try {
            if (gzipEnabled) {
                gzipOS = new GZIPOutputStream(baos);
                gzipOS.write(json.getBytes());
                // The gzip stream must be closed before toByteArray so that its trailer is written
                // into baos.
                gzipOS.close();
                builder.addHeader("Content-Encoding", "gzip");
                String bodyStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT), "UTF-8");
                // URL encoding is needed because base64 output contains characters such as '+',
                // '/' and '=' that have meaning in a query string.
                String compressedPayload = String.format("data=%s", URLEncoder.encode(bodyStr));
                builder.url(new URL(url + "?" + compressedPayload));
            } else {
                String bodyStr = new String(Base64.encode(json.getBytes(), Base64.DEFAULT), "UTF-8");
                String compressedPayload = String.format("data=%s", URLEncoder.encode(bodyStr));
                builder.url(new URL(url + "?" + compressedPayload));
            }
            Request request = builder.build();
            client.newCall(request).enqueue(new SendCallback(record, listener));
        } catch (Exception ex) {
            if (listener != null) listener.onFailure();
            logError(ex);
        } finally {
            try {
                baos.close();
            } catch (IOException ex) {
                logError(ex);
            }
            // A second close is harmless after the earlier one and covers exceptions thrown before
            // it.
            if (gzipOS != null) {
                try {
                    gzipOS.close();
                } catch (IOException ex) {
                    logError(ex);
                }
            }
        }
    }

    /**
     * Always compresses the JSON body, whatever gzipEnabled says, and sends it as application/json
     * with a gzip Content-Encoding header.
     */
    private void sendPost(String url, RecordBatch record, boolean gzipEnabled, SendListener listener) {
        String json = JsonUtil.toJson(record);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Request.Builder builder = new Request.Builder();
        GZIPOutputStream gzipOS = null;
        try {
            gzipOS = new GZIPOutputStream(baos);
            gzipOS.write(json.getBytes());
            gzipOS.close();
            builder.url(url)
                    .addHeader("Content-Encoding", "gzip")
                    .method("POST", RequestBody.create(MediaType.parse("application/json"), baos.toByteArray()));
            Request request = builder.build();
            client.newCall(request).enqueue(new SendCallback(record, listener));
        } catch (Exception ex) {
            if (listener != null) listener.onFailure();
            logError(ex);
        } finally {
            try {
                baos.close();
            } catch (IOException ex) {
                logError(ex);
            }
            if (gzipOS != null) {
                try {
                    gzipOS.close();
                } catch (IOException ex) {
                    logError(ex);
                }
            }
        }
    }

    public void logError(Exception exception) {
        if (NetworkSdk.isDebug()) {
            Log.e("RefactoredAnalyticsEven", "logError: " + exception.getMessage(), exception);
        }
    }
}
