/*
 * A Retrofit service that fetches shared content by id, with the id filled into the URL path.
 */
package app.sample.com.sample.deeplink;

import com.ralnofen.common.model.entity.UGCBaseAsset;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface FeedDetailAPI {

    @GET("/share/content/{id}")
    Call<UGCBaseAsset> getFeedDetail(@Path("id") String id);
}
