package com.ralnofen.sdk.network.internal;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {

  @Override public Response intercept(Interceptor.Chain chain) throws IOException {
    Request request = chain.request();

    // Only the time spent in chain.proceed(request) is measured. For example, 12,345,678 ns prints as
    // "12.3ms".
    long t1 = System.nanoTime();
    NetworkLog.debug("Retrofit", String.format("Sending request %s on %n %s", request.url(), request.headers()));
    Response response = chain.proceed(request);
    long t2 = System.nanoTime();

    String message = String.format(Locale.getDefault(),"Received response code %d for %s in %.1fms%n%s",
        response.code(), response.request().url(), (t2 - t1) / 1e6d, response.headers());

    // A response whose isSuccessful() is true, or one with code 304, is logged at debug level; any other
    // response is logged as a warning.
    if(response.isSuccessful() || response.code() == 304) {
      NetworkLog.debug("Retrofit", message);
    } else {
      NetworkLog.warn("Retrofit", message);
    }

    return response;
  }
}
