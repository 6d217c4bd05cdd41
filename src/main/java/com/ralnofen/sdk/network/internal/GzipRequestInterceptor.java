package com.ralnofen.sdk.network.internal;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * This interceptor compresses the HTTP request body.
 */
public class GzipRequestInterceptor implements Interceptor {
  @Override public Response intercept(Interceptor.Chain chain) throws IOException {
    Request originalRequest = chain.request();
    // A request whose body() is null, or one that already carries a Content-Encoding header, passes
    // through unchanged. This keeps bodies from being compressed twice.
    if (originalRequest.body() == null
        || originalRequest.header("Content-Encoding") != null) {
      return chain.proceed(originalRequest);
    }

    Request compressedRequest = originalRequest.newBuilder()
        .header("Content-Encoding", "gzip")
        .method(originalRequest.method(), bufferBody(gzipBody(originalRequest.body())))
        .build();
    return chain.proceed(compressedRequest);
  }

  /**
   * Buffer the body in memory so that its length is known.
   */
  private RequestBody bufferBody(final RequestBody body) throws IOException {
    final okio.Buffer buffer = new okio.Buffer();
    // The whole compressed body is written into memory here, before the request is sent.
    body.writeTo(buffer);
    return new RequestBody() {
      @Override
      public MediaType contentType() {
        return body.contentType();
      }

      @Override
      public long contentLength() {
        return buffer.size();
      }

      @Override public void writeTo(okio.BufferedSink sink) throws IOException {
        sink.write(buffer.snapshot());
      }

    };
  }

  private RequestBody gzipBody(final RequestBody body) {
    return new RequestBody() {
      @Override
      public MediaType contentType() {
        return body.contentType();
      }

      @Override
      public long contentLength() {
        return -1;
      }
      @Override public void writeTo(okio.BufferedSink sink) throws IOException {
        okio.BufferedSink gzipSink = okio.Okio.buffer(new okio.GzipSink(sink));
        body.writeTo(gzipSink);
        // gzipSink is closed after the body is written, so all compressed output reaches sink.
        gzipSink.close();
      }
    };
  }
}
