package app.sample.com.sample.views.onboard.api;

import com.zalvefen.model.entity.LanguageAsset;
import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.h;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.t;

/**
 * To get LanguageList
 */
public interface LanguageListAPI {

  /**
   * Both calls return the same wrapper type. OnBoardFragment reads the list from getData and the
   * version from getVersion.
   */
  @f(a = "langlist/")
  h<UGCBaseAsset<List<LanguageAsset>>> getLanguageList(@t(a = "version") String version);

  @f(a = "user/setlang/")
  h<UGCBaseAsset> updateSelectedLanguage(@t(a = "user_lang") String language, @t(a = "user_uuid") String userId);
}
