/*
 * Lazily created singleton that sends item beacons (reactions, shares, video start and end, views,
 * downloads) through a Retrofit BeaconAPI built in the constructor. Shares, video and download
 * calls are enqueued and only log their outcome. Reactions report to a static listener that
 * getInstanceWithListener sets. Item views run on the RxJava io scheduler and forward response
 * data into beaconSubject through FeedInfoConsumer, with failures going to ErrorConsumer. reset
 * drops the singleton so that the next lookup builds a fresh instance and API.
 */
package app.sample.com.sample.views.detail.service;

import android.util.Pair;

import app.sample.com.sample.model.entity.FeedBeaconInfoAsset;
import app.sample.com.sample.views.detail.api.BeaconAPI;

import com.zalvefen.model.entity.VideoPropertiesRequestBody;
import com.zalvefen.model.entity.reactions.ReactionsRequestBody;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.BaseError;
import com.ralnofen.common.model.entity.model.ApiResponse;
import com.ralnofen.dhutil.helper.retrofit.RestAdapterProvider;
import com.ralnofen.dhutil.helper.retrofit.ErrorMapper;
import com.ralnofen.sdk.network.Priority;

import io.reactivex.subjects.PublishSubject;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends item beacons (reactions, shares, views, downloads, video play) to the beacon api service.
 */
public class FeedItemBeaconServiceImpl implements FeedItemBeaconService {
    /**
     * Reaction codes placed in ReactionsRequestBody by sendReaction: "1" means like and "2" means
     * unlike.
     */
    public static final String TYPE_LIKE = "1";
    public static final String TYPE_UNLIKE = "2";
    public static final String TAG = FeedItemBeaconServiceImpl.class.getSimpleName();
    /**
     * Static, so it is shared by every caller; each getInstanceWithListener call replaces it,
     * including with null.
     */
    private static FeedItemBeaconService.BeaconListener listener;
    private static Object LOCK = new Object();
    private static FeedItemBeaconServiceImpl instance;
    private BeaconAPI beaconApi;
    /**
     * Holds only the most recent reactions call, because each postReactions call overwrites it.
     */
    private Call<ApiResponse> call;

    public PublishSubject<Object> itemViewSubject = PublishSubject.create();
    /**
     * Receives FEED_INFO pairs from FeedInfoConsumer after each successful item-view request.
     */
    public PublishSubject<Pair<BeaconType, FeedBeaconInfoAsset>> beaconSubject = PublishSubject.create();

    /**
     * Private, so instances come only from the two factory methods; each new instance builds its
     * own API.
     */
    private FeedItemBeaconServiceImpl() {
        initApi();
    }

    /**
     * Creates the instance at most once per reset under the class lock. The listener is then
     * assigned on every call, outside the lock, so the last caller's listener receives all later
     * reaction results.
     */
    public static FeedItemBeaconServiceImpl getInstanceWithListener(FeedItemBeaconService.BeaconListener listener) {
        if (instance == null) {
            synchronized (FeedItemBeaconServiceImpl.class) {
                if (instance == null) {
                    instance = new FeedItemBeaconServiceImpl();
                }
            }
        }

        FeedItemBeaconServiceImpl.listener = listener;
        return instance;
    }

    /**
     * Uses the same lazy creation as getInstanceWithListener but leaves the current listener
     * unchanged.
     */
    public static FeedItemBeaconServiceImpl getInstance() {
        if (instance == null) {
            synchronized (FeedItemBeaconServiceImpl.class) {
                if (instance == null) {
                    instance = new FeedItemBeaconServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Maps like to a type code; for example, sendReaction(false, "42", type) posts a body with
     * type "2".
     */
    public void sendReaction(boolean like, String itemId, String itemType) {
        ReactionsRequestBody requestBody = new ReactionsRequestBody(itemId, itemType, like ? TYPE_LIKE : TYPE_UNLIKE);
        postReactions(requestBody);
    }

    /**
     * Called from the constructor; it builds the API with normal network priority.
     */
    public void initApi() {
        beaconApi = RestAdapterProvider.getRestAdapter(Priority.PRIORITY_NORMAL, null).create(BeaconAPI.class);
    }

    public PublishSubject<Pair<BeaconType, FeedBeaconInfoAsset>> getBeaconSubject() {
        return beaconSubject;
    }

    /**
     * The outcome is reported only through the static listener; onSuccessWithHeaders does nothing.
     */
    public void postReactions(ReactionsRequestBody reactionsRequestBody) {
        call = beaconApi.updateItemReactions(reactionsRequestBody);
        call.enqueue(new ErrorMapper<ApiResponse>() {
            @Override
            public void onSuccessWithHeaders(ApiResponse response, Headers raw) {

            }

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // A success with a null body is treated silently, not as an error.
                if (apiResponse != null && listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(BaseError cause) {
                // The listener is read when the callback runs, so a listener replaced or cleared
                // by reset after the request started is the one notified, or none.
                if (listener != null) {
                    listener.onError(cause.getMessage());
                }
            }
        });
    }

    /**
     * A non-successful HTTP response is ignored without logging; only transport failures are
     * logged.
     */
    public void postShareCount(String itemId) {
        beaconApi.updateItemShareCount(itemId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response != null && response.isSuccessful()) {
                    Logger.debug(TAG, "Share Beacon API hit successful");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable throwable) {
                Logger.caughtException(throwable);

            }
        });
    }

    /**
     * Sends the body's start time, end time and loop flag as separate arguments; success and
     * failure are both only logged at debug level.
     */
    public void postVideoStart(String itemId, VideoPropertiesRequestBody videoStartRequestBody) {
        beaconApi.updateVideoPlay(itemId,
                videoStartRequestBody.getVideoStartTime(),
                videoStartRequestBody.getVideoEndTime(),
                videoStartRequestBody.getLoop())
                .enqueue(new ErrorMapper<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        Logger.debug(TAG, "Video start beacon hit success!!");//NON-NLS
                    }

                    @Override
                    public void onSuccessWithHeaders(ApiResponse response, Headers raw) {

                    }

                    @Override
                    public void onError(BaseError cause) {
                        Logger.debug(TAG, "Video start beacon hit failure.");//NON-NLS
                    }
                });
    }

    /**
     * Same pattern as postVideoStart, against the video-end endpoint.
     */
    public void postVideoEnd(String itemId, VideoPropertiesRequestBody videoEndRequestBody) {
        beaconApi.updateVideoEnd(itemId,
                videoEndRequestBody.getVideoStartTime(),
                videoEndRequestBody.getVideoEndTime(),
                videoEndRequestBody.getLoop())
                .enqueue(new ErrorMapper<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        Logger.debug(TAG, "Video end beacon hit success!!");//NON-NLS
                    }

                    @Override
                    public void onSuccessWithHeaders(ApiResponse response, Headers raw) {

                    }

                    @Override
                    public void onError(BaseError cause) {
                        Logger.debug(TAG, "Video end beacon hit failure.");//NON-NLS
                    }
                });
    }

    /**
     * Unlike the other beacons, this uses an RxJava stream subscribed on the io scheduler. Success
     * flows through FeedInfoConsumer into beaconSubject, and errors go to ErrorConsumer.
     */
    public void postItemView(String assetId, String assetType, String contentReferrerId) {
        beaconApi.updateItemView(assetId, assetType, contentReferrerId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(FeedInfoConsumer.create(this), ErrorConsumer.getInstance());
    }

    /**
     * Same pattern as postShareCount, against the download-count endpoint.
     */
    public void postDownloadCount(String assetId) {
        beaconApi.updateItemDownloadCount(assetId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response != null && response.isSuccessful()) {
                    Logger.debug(TAG, "Download Beacon API hit successful");//NON-NLS
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable throwable) {
                Logger.caughtException(throwable);
                Logger.debug(TAG, "Download Beacon API hit successful");
            }
        });
    }

    /**
     * Callers that still hold the old instance keep using it and its subjects. The next
     * getInstance builds a new object, which runs initApi again.
     */
    public void reset() {
        instance = null;
        listener = null;
    }

    /**
     * FEED_INFO is the only tag; it marks pairs pushed into beaconSubject.
     */
    public enum BeaconType {
        FEED_INFO
    }
}
