/*
 * Each fetcher builds a fresh client from NetworkSdk's builder at PRIORITY_LOW and hands it, with
 * the url, to Glide's own OkHttp fetcher, which performs the download.
 */
package com.ralnofen.sdk.network.okhttp3;

import com.bumptech.glide.load.model.GlideUrl;
import com.ralnofen.sdk.network.NetworkSdk;
import com.ralnofen.sdk.network.Priority;

/**
 * Glide's OkHttp fetcher on a NetworkSdk client, so image downloads share its executor,
 * interceptors and cookies.
 */
public class OkHttpStreamFetcher extends com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher {

    public OkHttpStreamFetcher(GlideUrl url) {
        super(NetworkSdk.newClientBuilder(Priority.PRIORITY_LOW, null).build(), url);
    }
}
