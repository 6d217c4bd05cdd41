package com.ralnofen.sdk.network.internal;

import java.io.IOException;
import java.util.Locale;

import okhttp3.aa;
import okhttp3.t;
import okhttp3.y;

public class LoggingInterceptor implements t {

  @Override public aa a(t.a chain) throws IOException {
    y request = chain.a();

    // Only the time spent in chain.a(request) is measured. For example, 12,345,678 ns prints as
    // "12.3ms".
    long t1 = System.nanoTime();
    NetworkLog.debug("Retrofit", String.format("Sending request %s on %n %s", request.a(), request.c()));
    aa response = chain.a(request);
    long t2 = System.nanoTime();

    String message = String.format(Locale.getDefault(),"Received response code %d for %s in %.1fms%n%s",
        response.c(), response.a().a(), (t2 - t1) / 1e6d, response.g());

    // A response whose d() is true, or one with code 304, is logged at debug level; any other
    // response is logged as a warning.
    if(response.d() || response.c() == 304) {
      NetworkLog.debug("Retrofit", message);
    } else {
      NetworkLog.warn("Retrofit", message);
    }

    return response;
  }
}
