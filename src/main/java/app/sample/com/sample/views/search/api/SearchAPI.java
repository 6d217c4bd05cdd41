package app.sample.com.sample.views.search.api;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.h;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.t;
import retrofit2.b.x;

/**
 * Every call returns the same wrapped list type, so the presenter can send any of them through one
 * mapper.
 */
public interface SearchAPI {

    @f(a = "/search/")
    h<UGCBaseAsset<List<UGCFeedAsset>>> getSearchResult(@t(a = "q") String query);

    @f(a = "/search/tags")
    h<UGCBaseAsset<List<UGCFeedAsset>>> getTagsResult(@t(a = "q") String query);

    /**
     * Takes a full URL string in place of a fixed path.
     */
    @f
    h<UGCBaseAsset<List<UGCFeedAsset>>> getResult(@x String nextPageUrl);

    @f
    h<UGCBaseAsset<List<UGCFeedAsset>>> getNextFeedItems(@x String nextPageUrl);
}
