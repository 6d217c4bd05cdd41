/*
 * Retrofit declarations of the detail screen's counting and analytics calls: item views,
 * downloads, shares, reactions, and video start and end. Only updateItemView returns an RxJava
 * Single, whose request runs on subscription; each other method returns a Retrofit Call, which
 * sends nothing until it is executed or enqueued.
 */
package app.sample.com.sample.views.detail.api;

import app.sample.com.sample.model.entity.FeedBeaconInfoAsset;

import com.zalvefen.model.entity.reactions.ReactionsRequestBody;
import com.ralnofen.common.model.entity.UGCBaseAsset;
import com.ralnofen.common.model.entity.model.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BeaconAPI {

    /**
     * encoded = true puts contentId into the path as given, without percent-encoding, so the
     * caller must supply an id that is already path-safe. Retrofit leaves a null referrer or
     * created_by value out of the query.
     */
    @GET(value = "/views/{content_uuid}/")
    io.reactivex.Single<UGCBaseAsset<FeedBeaconInfoAsset>> updateItemView(@Path(value = "content_uuid", encoded = true) String contentId,
                                                                    @Query(value = "referrer") String referer,
                                                                    @Query(value = "created_by") String creatorId);

    @GET(value = "/download/{content_uuid}/")
    Call<ApiResponse> updateItemDownloadCount(@Path(value = "content_uuid", encoded = true) String contentId);

    @POST(value = "/share/content/{content_uuid}/")
    Call<ApiResponse> updateItemShareCount(@Path(value = "content_uuid", encoded = true) String contentId);

    @POST(value = "/reaction/")
    Call<ApiResponse> updateItemReactions(@Body ReactionsRequestBody reactionsRequestBody);

    /**
     * The start and end calls send the same three query values and differ only in their path; the
     * times and loop count go out as plain decimal longs.
     */
    @GET(value = "/analytics/videostart/{content_uuid}")
    Call<ApiResponse> updateVideoPlay(@Path(value = "content_uuid", encoded = true) String contentId,
                                      @Query(value = "video_start_time") long videoStartTime,
                                      @Query(value = "video_end_time") long videoEndTIme,
                                      @Query(value = "loop_count") long loopCount);

    @GET(value = "/analytics/videoend/{content_uuid}")
    Call<ApiResponse> updateVideoEnd(@Path(value = "content_uuid", encoded = true) String contentId,
                                     @Query(value = "video_start_time") long videoStartTime,
                                     @Query(value = "video_end_time") long videoEndTIme,
                                     @Query(value = "loop_count") long loopCount);

}
