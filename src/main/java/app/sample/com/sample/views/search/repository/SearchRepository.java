/*
 * Wraps SearchAPI for the presenter. Each of the four request methods attaches its own small
 * mapper class through onErrorResumeNext. Each mapper calls back into toErrorResult, so every
 * failure reaches subscribers as the result of ErrorMapper.convertError rather than the raw
 * Retrofit error.
 */
package app.sample.com.sample.views.search.repository;

import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.views.landing.repository.FeedRepository;
import app.sample.com.sample.views.search.api.SearchAPI;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.model.entity.UGCBaseAsset;
import com.ralnofen.dhutil.helper.error.ErrorMapper;
import com.ralnofen.dhutil.helper.retrofit.RestAdapterProvider;
import com.ralnofen.sdk.network.Priority;

import io.reactivex.Observable;

import java.util.List;

public class SearchRepository {

    public static final String TAG = FeedRepository.class.getSimpleName();
    private SearchAPI api;

    public SearchRepository() {
        initApi();
    }

    /**
     * Builds the Retrofit service from the normal-priority rest adapter. The constructor calls it,
     * and calling it again replaces the api instance.
     */
    public void initApi() {
        api = RestAdapterProvider.getRestAdapter(Priority.PRIORITY_NORMAL, null).create(SearchAPI.class);
    }

    public Observable<UGCBaseAsset<List<UGCFeedAsset>>> searchTags(String query) {

        String tag = query;

        // Only one leading "#" is stripped: "#cats" becomes "cats" and "##cats" becomes "#cats".
        // An empty or null query is sent unchanged.
        if (!AndroidUtils.isEmpty(tag) && tag.startsWith("#")) {
            tag = tag.substring(1);
        }

        return api.getTagsResult(tag).onErrorResumeNext(TagsErrorMapper.of(this));
    }


    public Observable<UGCBaseAsset<List<UGCFeedAsset>>> nextFeedItems(String url) {
        return api.getNextFeedItems(url).onErrorResumeNext(NextErrorMapper.of(this));
    }

    public Observable<UGCBaseAsset<List<UGCFeedAsset>>> search(String key) {
        return api.getSearchResult(key).onErrorResumeNext(SearchErrorMapper.of(this));
    }

    public Observable<UGCBaseAsset<List<UGCFeedAsset>>> fetchResults(String deeplink) {
        return api.getResult(deeplink).onErrorResumeNext(ResultErrorMapper.of(this));
    }

    /**
     * Package-private so the mapper classes can call it. It returns an Observable that fails
     * immediately with the converted error.
     */
    Observable toErrorResult(Throwable throwable) {
        return Observable.error(ErrorMapper.convertError(throwable));
    }
}
