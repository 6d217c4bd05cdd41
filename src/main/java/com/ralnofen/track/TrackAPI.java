package com.ralnofen.track;

import io.reactivex.a_2;

import retrofit2.b.x;

/**
 * API service for sending a tracking url to the server.
 */

public interface TrackAPI {

    @retrofit2.b.f
    a_2 sendTrack(@x String url);
}
