package com.ralnofen.track;

import io.reactivex.Completable;

import retrofit2.http.Url;

/**
 * API service for sending a tracking url to the server.
 */

public interface TrackAPI {

    @retrofit2.http.GET
    Completable sendTrack(@Url String url);
}
