/*
 * Builds a Retrofit through ApiClient from the current base url in CommonUrls, the caller's
 * priority and tag, and a last argument fixed at false.
 */
package com.ralnofen.dhutil.helper.retrofit;

import com.ralnofen.common.helper.common.CommonUrls;
import com.ralnofen.common.model.retrofit.ApiClient;
import com.ralnofen.sdk.network.Priority;

import retrofit2.Retrofit;

/**
 * Gives the Retrofit instance the app's api services are created from. Every call builds a new
 * instance on the current base url (CommonUrls), so a changed base url is picked up at once.
 */
public class RestAdapterProvider {

    private RestAdapterProvider() {
    }

    /**
     * @param priority network priority of the calls made through this adapter
     * @param tag      tag of the calls, may be null
     * @return a Retrofit on the app's base url
     */
    public static Retrofit getRestAdapter(Priority priority, Object tag) {
        // Nothing is cached: the base url is read again on each call. Services created before a
        // change keep the old url, and those created after it get the new one.
        return ApiClient.getInstance().createRetrofit(CommonUrls.getInstance().getBaseUrl(),
                priority, tag, false);
    }
}
