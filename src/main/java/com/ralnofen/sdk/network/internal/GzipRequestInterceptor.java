package com.ralnofen.sdk.network.internal;

import java.io.IOException;

import okhttp3.aa;
import okhttp3.t;
import okhttp3.u;
import okhttp3.y;
import okhttp3.z;

/**
 * This interceptor compresses the HTTP request body.
 */
public class GzipRequestInterceptor implements t {
  @Override public aa a(t.a chain) throws IOException {
    y originalRequest = chain.a();
    // A request whose d() is null, or one that already carries a Content-Encoding header, passes
    // through unchanged. This keeps bodies from being compressed twice.
    if (originalRequest.d() == null
        || originalRequest.a("Content-Encoding") != null) {
      return chain.a(originalRequest);
    }

    y compressedRequest = originalRequest.e()
        .a("Content-Encoding", "gzip")
        .a(originalRequest.b(), bufferBody(gzipBody(originalRequest.d())))
        .a();
    return chain.a(compressedRequest);
  }

  /**
   * Buffer the body in memory so that its length is known.
   */
  private z bufferBody(final z body) throws IOException {
    final okio.c buffer = new okio.c();
    // The whole compressed body is written into memory here, before the request is sent.
    body.a(buffer);
    return new z() {
      @Override
      public u a() {
        return body.a();
      }

      @Override
      public long b() {
        return buffer.b();
      }

      @Override public void a(okio.d sink) {
        sink.b(buffer.w());
      }

    };
  }

  private z gzipBody(final z body) {
    return new z() {
      @Override
      public u a() {
        return body.a();
      }

      @Override
      public long b() {
        return -1;
      }
      @Override public void a(okio.d sink) throws IOException {
        okio.d gzipSink = okio.m.a(new okio.j(sink));
        body.a(gzipSink);
        // gzipSink is closed after the body is written, so all compressed output reaches sink.
        gzipSink.close();
      }
    };
  }
}
