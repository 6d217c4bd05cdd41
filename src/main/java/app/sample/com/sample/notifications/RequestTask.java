/*
 * Runnable that, on each run, makes a new Call from the stored client and request and enqueues it
 * asynchronously with the RetryCallback. A new Call is needed each time because an OkHttp Call can
 * run only once, and retries reuse this same Runnable.
 */
package app.sample.com.sample.notifications;

import app.sample.com.sample.helpers.RetryCallback;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

final class RequestTask implements Runnable {
    private final OkHttpClient call;
    private final Request request;
    private final RetryCallback listener;

    private RequestTask(OkHttpClient call, Request request, RetryCallback listener) {
        this.call = call;
        this.request = request;
        this.listener = listener;
    }

    public static Runnable of(OkHttpClient call, Request request, RetryCallback listener) {
        return new RequestTask(call, request, listener);
    }

    @Override
    public void run() {
        Call httpCall = call.newCall(request);
        httpCall.enqueue(listener);
    }

}
