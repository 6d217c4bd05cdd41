/*
 * Retrofit interface with two GET calls: one fetches the language list for a version string, the
 * other reports the chosen language with a user id. Each returns an Observable of UGCBaseAsset.
 */
package app.sample.com.sample.views.onboard.api;

import com.zalvefen.model.entity.LanguageAsset;
import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * To get LanguageList
 */
public interface LanguageListAPI {

  @GET("langlist/")
  Observable<UGCBaseAsset<List<LanguageAsset>>> getLanguageList(@Query("version") String version);

  @GET("user/setlang/")
  Observable<UGCBaseAsset> updateSelectedLanguage(@Query("user_lang") String language, @Query("user_uuid") String userId);
}
