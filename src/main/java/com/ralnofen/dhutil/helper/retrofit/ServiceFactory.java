/*
 * Binds one Retrofit, built when create runs for a given priority and tag, and creates service
 * proxies from it. All services from one factory share that adapter and its base url, even if the
 * base url changes later.
 */
package com.ralnofen.dhutil.helper.retrofit;

import com.ralnofen.sdk.network.Priority;

import retrofit2.Retrofit;

/**
 * Creates api services on the adapter RestAdapterProvider gives for one priority and tag.
 */
public class ServiceFactory {

    private final Retrofit retrofit;

    private ServiceFactory(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public static ServiceFactory create(Priority priority, Object tag) {
        return new ServiceFactory(RestAdapterProvider.getRestAdapter(priority, tag));
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
