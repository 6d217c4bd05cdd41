/*
 * Supplies pages of a user's profile feed to the paging listener. The first request can be
 * answered from locally stored videos, and later requests come from the server by following
 * next-page URLs. loadNextPage picks the source. loadServerPage chains FeedInitialMapper, which
 * writes new paging into the MimezaPageInfo argument, and FeedErrorHandler, which reports failures
 * through the view before the error is swallowed.
 */
package app.sample.com.sample.views.profile.presenter;

import app.sample.com.sample.listener.PageLoader;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.upload.storage.VideoStore;
import app.sample.com.sample.views.profile.contract.ProfileFeedView;
import app.sample.com.sample.views.profile.follow.ProfileFeedService;

import com.zalvefen.model.entity.PageType;
import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.utils.UrlUtils;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.holder.MarkerHolder;
import com.ralnofen.common.model.ApiServiceException;

import java.util.List;

import io.reactivex.Observable;

/**
 * Profile Feed presenter for fetching profile feed
 */
public class ProfileFeedPresenter extends MarkerHolder implements PageLoader<List<UGCFeedAsset>> {

    public static final String TAG = ProfileFeedPresenter.class.getSimpleName();
    /**
     * Package-private so that FeedErrorHandler can call the view directly.
     */
    final ProfileFeedView view;

    private ProfileFeedService repository;

    /**
     * Kept from the constructor; loadNextPage works on the page info passed to it instead.
     */
    private MimezaPageInfo pageInfo;
    /**
     * When true, the first loadNextPage call reads the local VideoStore instead of the server.
     */
    private boolean fromDb;
    private PageType pageType;

    public ProfileFeedPresenter(ProfileFeedView view, MimezaPageInfo pageInfo,
            boolean fromDb, PageType pageType) {
        this.view = view;
        this.repository = new ProfileFeedService();
        this.pageInfo = pageInfo;
        this.fromDb = fromDb;
        this.pageType = pageType;
    }

    /**
     * Errors from the service call or the mapper reach FeedErrorHandler. onErrorResumeNext then
     * turns them into a plain completion, so subscribers never receive onError. No scheduler is
     * set here, unlike the followers chains.
     */
    private Observable<List<UGCFeedAsset>> loadServerPage(MimezaPageInfo info) {
        if (repository == null) {
            // Thrown at call time, not emitted as an Observable error, so the caller sees it
            // directly.
            throw new ApiServiceException();
        }
        // The last page has no next URL; nothing more is loaded.
        if (AndroidUtils.isEmpty(info.getNextPageInfo().getNextPageUrl())) {
            return Observable.empty();
        }
        String formattedFollowingUrl = UrlUtils
                .getRelativePath(info.getNextPageInfo().getNextPageUrl());
        Logger.d(TAG, "formatted url path ::: " + formattedFollowingUrl);
        return repository.getProfileTabFeed(formattedFollowingUrl)
                .flatMap(FeedInitialMapper.create(info))
                .doOnError(FeedErrorHandler.create(this, info))
                .onErrorResumeNext(Observable.empty());
    }

    @Override
    public Observable<List<UGCFeedAsset>> loadNextPage(MimezaPageInfo info) {
        Observable<List<UGCFeedAsset>> feedAssets;
        // Example: with fromDb true and the noDataServer flag false, the first call returns the
        // stored videos and sets the flag. The second call finds the flag true and goes to the
        // server, as every call does when fromDb is false.
        if (fromDb && !info.isNoDataServer()) {
            Logger.d(TAG, "fetching content for DB .... ");
            // The videos are read at call time on the calling thread, for the signed-in user id
            // from SsoUtils, before anything subscribes.
            List<UGCFeedAsset> dbAssets = new VideoStore(view.getContext()).loadVideos(SsoUtils
                    .getUserId());
            Logger.d(TAG, "fetched count of videos from DB :: " + dbAssets.size());
            // Setting the flag on the shared page info keeps the database branch from running
            // again for this page info unless something resets the flag.
            info.setNoDataServer(true);
            feedAssets = Observable.just(dbAssets);
        } else {
            feedAssets = loadServerPage(info);
        }
        return feedAssets;
    }

    @Override
    public void onLoadMore() {

    }

    public void release() {

    }

}
