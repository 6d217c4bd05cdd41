/*
 * Forwards the tracking payload attached to API responses to the shared Tracker, with switches
 * that decide whether cached responses are tracked.
 */
package com.ralnofen.dhutil.helper.tracking;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.model.entity.model.ApiResponse;
import com.ralnofen.track.Tracker;

import retrofit2.Response;

/**
 * Api integration related tracking
 */

public class ApiTracker {
  // Tracks the tracking info of an api response; cached responses are tracked only when enabled
  public static void trackResponse(Object response, boolean isCache) {
    if (response != null) {
      if (response instanceof ApiResponse) {
        if (((ApiResponse) response).getTrack() != null) {
          // Track data is sent for network responses, or for cached ones when trackAll is set.
          // Track URLs follow the same rule using trackUrls and also need a non-empty list.
          // Objects that are not ApiResponse, and responses without track info, are ignored.
          if (Tracker.trackAll || !isCache)
            Tracker.getInstance().track(((ApiResponse) response).getTrack().getTrackData());
          if ((Tracker.trackUrls || !isCache) && !AndroidUtils.isNullOrEmpty(((ApiResponse) response).getTrack().getTrackUrls())) {
            for (String url : ((ApiResponse) response).getTrack().getTrackUrls()) {
              Tracker.getInstance().trackUrl(url);
            }
          }
        }
      }
    }
  }

  /**
   * Retrofit responses are always treated as non-cached, and a null body is ignored.
   */
  public static void trackRetrofitResponse(Response<?> retrofitResponse) {
    trackResponse(retrofitResponse.body(), false);
  }
}
