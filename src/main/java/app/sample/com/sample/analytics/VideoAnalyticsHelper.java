/*
 * Tracks playback of one video at a time and reports each finished play as a VIDEO_PLAYED
 * analytics event. A lazily created shared instance holds the mutable playback state: start and
 * end player positions, start and end actions, section, page referrer and a TimeTracker that
 * measures watched time. Callers invoke startPlayback, then endPlayback, finishPlayback or
 * endVideo. The end call stops the timer and pushes the asset, with the current referrer provider,
 * into a PublishSubject. Its subscriber builds the parameter map, logs the event, and resets the
 * timer, end action and page referrer.
 */
package app.sample.com.sample.analytics;

import android.util.Pair;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.zalvefen.model.entity.MimezaVideoEndAction;
import com.zalvefen.model.entity.MimezaVideoStartAction;
import com.zalvefen.model.entity.VideoPlaybackParams;
import com.zalvefen.utils.NetworkQualityContainer;
import com.zalvefen.utils.SsoUtils;
import com.crashlytics.android.Crashlytics;
import com.ralnofen.analytics.client.AnalyticsClient;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.ralnofen.analytics.entity.MimezaVideoAnalyticsEventParams;
import com.ralnofen.analytics.entity.MimezaVideoPlayBackMode;
import com.ralnofen.analytics.helper.ReferrerProvider;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.common.ValueParser;
import com.ralnofen.common.helper.info.DeviceInfoHelper;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.TimeTracker;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public final class VideoAnalyticsHelper {

    public static final String TAG = VideoAnalyticsHelper.class.getSimpleName();
    /**
     * A stored value of zero means no start system time has been saved yet;
     * getVideoStartSystemTime then stores the current time.
     */
    private static final long DEFAULT_VIDEO_START_SYSTEM_TIME = 0;
    /**
     * Shared instance, created by the first getInstance call.
     */
    private static VideoAnalyticsHelper INSTANCE;
    PageReferrer pageReferrer;
    MimezaVideoStartAction videoStartAction;
    MimezaVideoEndAction videoEndAction;
    MimezaAnalyticsEventSection section;
    /**
     * Measures watched milliseconds between startInterval and stopInterval; it is reset after
     * every play, whether that play is logged or discarded.
     */
    TimeTracker playBackTimer;
    /**
     * Player position taken from getVideoPlaybackCurrentDuration, not a wall-clock time; the same
     * holds for videoEndTime.
     */
    long videoStartTime;
    long videoEndTime;
    /**
     * Params from the last end call; they supply the loop count and stay set across plays.
     */
    VideoPlaybackParams params;
    /**
     * Carries the asset and the referrer provider captured at logEvent time to the subscriber set
     * up in the constructor.
     */
    private PublishSubject<Pair<Object, ReferrerProvider>> logSubject;
    private ReferrerProvider referrerProvider;

    private VideoAnalyticsHelper(ReferrerProvider referrerProvider) {
        this.videoStartAction = MimezaVideoStartAction.UNKNOWN;
        this.logSubject = PublishSubject.create();
        this.videoEndAction = MimezaVideoEndAction.UNKNOWN;
        this.section = MimezaAnalyticsEventSection.MIMEZA_HOME;
        this.playBackTimer = new TimeTracker();
        this.referrerProvider = referrerProvider;
        // The page referrer is seeded from the provider's current referrer. The subscriber clears
        // it after each logged play, and it stays null until setPageReferrer is called.
        if (pageReferrer == null) {
            pageReferrer = referrerProvider.getCurrentReferrer();
        }
        // The trampoline scheduler runs the subscriber on the thread calling onNext, so all
        // logging work finishes before logEvent returns.
        logSubject.observeOn(Schedulers.trampoline()).subscribe(pair -> {
            // The payload must be a UGCFeedAsset; any other object fails this cast.
            UGCFeedAsset ugcFeedAsset = (UGCFeedAsset) pair.first;
            stopPlaybackTimer();
            Logger.debug(TAG, "before event triggered");
            // A play with zero measured time is dropped without logging, and the timer is reset so
            // the next play is measured afresh.
            if (getPlaybackDuration() == 0) {
                Logger.debug(TAG, "video end time :: " + videoEndTime);
                Logger.debug(TAG, "video start time :: " + videoStartTime);
                Logger.debug(TAG, "playback duration zero");
                playBackTimer.reset();
                return;
            }
            Logger.debug(TAG, "log event triggered");
            Map<MimezaAnalyticsEventParam, Object> map = new HashMap<>();
            // START_TIME and END_TIME are player positions, while PLAYBACK_DURATION comes from the
            // timer, so these values are independent of each other.
            map.put(MimezaVideoAnalyticsEventParams.START_TIME, Long.valueOf(videoStartTime));
            map.put(MimezaVideoAnalyticsEventParams.END_TIME, Long.valueOf(videoEndTime));
            map.put(MimezaVideoAnalyticsEventParams.PLAYER_TYPE, "EXO PLAYER");
            map.put(MimezaVideoAnalyticsEventParams.PLAYBACK_MODE, getPlaybackMode(videoStartAction));
            map.put(MimezaVideoAnalyticsEventParams.END_ACTION, videoEndAction.name());
            map.put(MimezaVideoAnalyticsEventParams.PLAYBACK_DURATION, getPlaybackDuration());
            map.put(MimezaVideoAnalyticsEventParams.ITEM_ID, ugcFeedAsset.getContentId());
            // Both user-derived fields are written only when the asset has a user, and both hold
            // that user's uuid.
            if (ugcFeedAsset.getUser() != null) {
                map.put(MimezaVideoAnalyticsEventParams.ITEM_USER_ID, ugcFeedAsset.getUser().getUserUuid());
            }
            map.put(MimezaVideoAnalyticsEventParams.ITEM_CATEGORY_ID, ugcFeedAsset.getContentCategory());
            if (ugcFeedAsset.getUser() != null) {
                map.put(MimezaVideoAnalyticsEventParams.ITEM_PUBLISHER_ID, ugcFeedAsset.getUser().getUserUuid());
            }
            map.put(MimezaVideoAnalyticsEventParams.ITEM_TAG_IDS, ugcFeedAsset.getTags());
            // Loop count is added only after an end call has supplied params.
            if (params != null) {
                map.put(MimezaVideoAnalyticsEventParams.ITEM_LOOPS, params.getLoopCount());
            }
            map.put(MimezaVideoAnalyticsEventParams.VIDEO_LENGTH, ugcFeedAsset.getVideoDuration());
            // Returns the first stored start system time, so this value stays fixed across plays
            // until the preference is cleared.
            map.put(MimezaVideoAnalyticsEventParams.SYSTEM_VIDEO_START_TIME, getVideoStartSystemTime());
            // The start action goes in as the enum itself, while the end action is sent by name.
            map.put(MimezaVideoAnalyticsEventParams.START_ACTION, videoStartAction);
            map.put(MimezaVideoAnalyticsEventParams.VIEWED_USER_NAME, SsoUtils.getLoggedInUserName());
            if (NetworkQualityContainer.getCurrentNetworkLevel() != null) {
                map.put(MimezaVideoAnalyticsEventParams.QUALITY_PLAYED, NetworkQualityContainer.getCurrentNetworkLevel().name());
            }
            // The referrer flow fields come from the captured provider's previous referrer, not
            // from pageReferrer.
            PageReferrer referrer = pair.second.getPreviousReferrer();
            if (referrer != null) {
                Crashlytics.log(("REF FLOW : " + referrer.getReferrer().getReferrerId()));
                Crashlytics.log(("REF FLOW ID : " + referrer.getId()));
                Crashlytics.log(("SUB REFERRER ID : " + referrer.getSubId()));
                map.put(MimezaAnalyticsAppEventParam.REFERRER_FLOW, referrer.getReferrer().getReferrerId());
                map.put(MimezaAnalyticsAppEventParam.REFERRER_FLOW_ID, referrer.getId());
                map.put(MimezaAnalyticsAppEventParam.SUB_REFERRER_FLOW_ID, referrer.getSubId());
            }
            Crashlytics.log(("-----------------------------------------------"));
            Crashlytics.log(("EVENT END ACTION : " + videoEndAction.name()));
            Crashlytics.log(("EVENT START_TIME : " + videoStartTime));
            Crashlytics.log(("EVENT END_TIME : " + videoEndTime));
            Crashlytics.log(("PLAYBACK_DURATION : " + getPlaybackDuration()));
            Crashlytics.log(("-----------------------------------------------"));
            if (pageReferrer != null) {
                // getUserAction returns AUTO_PLAY for every start action, so the page referrer is
                // always tagged that way.
                pageReferrer.setReferrerAction(getUserAction(videoStartAction));
            }
            String currentNtwrkSP = DeviceInfoHelper.getNetworkServiceProvider(AndroidUtils.getApplication());
            if (!ValueParser.isNullOrBlank(currentNtwrkSP)) {
                map.put(MimezaAnalyticsAppEventParam.NETWORK_SERVICE_PROVIDER, currentNtwrkSP);
            }
            AnalyticsClient.logEvent(MimezaVideoAnalyticsEvent.VIDEO_PLAYED, section, map, pageReferrer);
            // After logging, the end action falls back to PAUSE and the page referrer is dropped.
            // A later play without setPageReferrer is therefore logged with a null referrer.
            videoEndAction = MimezaVideoEndAction.PAUSE;
            playBackTimer.reset();
            pageReferrer = null;
        });
    }

    /**
     * The first caller's provider constructs the instance and seeds pageReferrer. Later callers
     * only replace the provider, which affects events logged after the swap.
     */
    public static VideoAnalyticsHelper getInstance(ReferrerProvider referrerProvider) {
        if (INSTANCE == null) {
            synchronized (VideoAnalyticsHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VideoAnalyticsHelper(referrerProvider);
                }
            }
        } else {
            INSTANCE.referrerProvider = referrerProvider;
        }
        return INSTANCE;
    }

    public void setPageReferrer(PageReferrer pageReferrer) {
        this.pageReferrer = pageReferrer;
    }

    /**
     * The argument is ignored; every start action maps to AUTO_PLAY.
     */
    public static MimezaAnalyticsUserAction getUserAction(MimezaVideoStartAction videoStartAction) {
        return MimezaAnalyticsUserAction.AUTO_PLAY;
    }

    /**
     * The provider is captured now, together with the payload, so a later getInstance call cannot
     * change the referrer used for this event.
     */
    public void logEvent(Object obj) {
        Pair<Object, ReferrerProvider> pair = Pair.create(obj, referrerProvider);
        this.logSubject.onNext(pair);
    }

    /**
     * Records params and the player's end position, stops the timer, then logs through endVideo. A
     * null endAction skips logging but keeps the updated state.
     */
    public void endPlayback(MimezaVideoEndAction endAction, VideoPlaybackParams videoPlaybackParams, Object obj) {
        params = videoPlaybackParams;
        if (videoPlaybackParams != null) {
            Logger.debug(TAG, "video end time :: " + videoPlaybackParams.getVideoPlaybackCurrentDuration());
            videoEndTime = videoPlaybackParams.getVideoPlaybackCurrentDuration();
        }
        playBackTimer.stopInterval();
        endVideo(endAction, obj);
    }

    /**
     * Only a non-null end action is recorded and logged. Stopping the timer here also covers
     * callers that reach endVideo directly.
     */
    public void endVideo(MimezaVideoEndAction endAction, Object obj) {
        if (endAction != null) {
            videoEndAction = endAction;
            Logger.debug(TAG, "video end action called");
            playBackTimer.stopInterval();
            logEvent(obj);
        }
    }

    /**
     * Null params keep the previous start position, but the timer still starts.
     */
    public void startPlayback(VideoPlaybackParams videoPlaybackParams) {
        if (videoPlaybackParams != null) {
            videoStartTime = videoPlaybackParams.getVideoPlaybackCurrentDuration();
        }
        playBackTimer.startInterval();
    }

    /**
     * Same as {@link #endPlayback(MimezaVideoEndAction, VideoPlaybackParams, Object)} without logging the end time.
     */
    public void finishPlayback(MimezaVideoEndAction endAction, VideoPlaybackParams videoPlaybackParams, Object obj) {
        params = videoPlaybackParams;
        if (videoPlaybackParams != null) {
            videoEndTime = videoPlaybackParams.getVideoPlaybackCurrentDuration();
        }
        playBackTimer.stopInterval();
        endVideo(endAction, obj);
    }


    public MimezaVideoStartAction getVideoStartAction() {
        return videoStartAction;
    }

    public void setSection(MimezaAnalyticsEventSection eventSection) {
        section = eventSection;
    }

    /**
     * Returns the stored video start system time, storing the current time first if none is set.
     */
    public long getVideoStartSystemTime() {
        // Example: if the first call finds 0 and the clock reads 1000, it stores 1000 and returns
        // it; later calls keep returning 1000.
        long videoStartTime = PreferenceStore.getLong("video_start_system_time", DEFAULT_VIDEO_START_SYSTEM_TIME);
        if (videoStartTime == DEFAULT_VIDEO_START_SYSTEM_TIME) {
            videoStartTime = System.currentTimeMillis();
            setVideoStartSystemTime(videoStartTime);
        }
        return videoStartTime;
    }

    public void setVideoStartSystemTime(long videoStartSystemTime) {
        // Writes only when nothing is stored yet, so this method never overwrites an existing
        // start time.
        long videoStartTime = PreferenceStore.getLong("video_start_system_time", DEFAULT_VIDEO_START_SYSTEM_TIME);
        if (videoStartTime == DEFAULT_VIDEO_START_SYSTEM_TIME) {
            PreferenceStore.putLong("video_start_system_time", videoStartSystemTime);
        }
    }

    public void stopPlaybackTimer() {
        playBackTimer.stopInterval();
    }

    public MimezaVideoPlayBackMode getPlaybackMode(MimezaVideoStartAction videoStartAction) {
        MimezaVideoPlayBackMode mimezaVideoPlayBackMode;
        // SCROLL maps to SCROLLTOPLAY, and CLICK and every other action map to CLICKTOPLAY; a null
        // action makes the enum switch throw NullPointerException.
        switch (videoStartAction) {
            case SCROLL:
                mimezaVideoPlayBackMode = MimezaVideoPlayBackMode.SCROLLTOPLAY;
                break;
            case CLICK:
                mimezaVideoPlayBackMode = MimezaVideoPlayBackMode.CLICKTOPLAY;
                break;
            default:
                mimezaVideoPlayBackMode = MimezaVideoPlayBackMode.CLICKTOPLAY;
        }
        return mimezaVideoPlayBackMode;
    }

    public void setVideoStartAction(MimezaVideoStartAction videoStartAction) {
        this.videoStartAction = videoStartAction;
        // A new start action also makes PAUSE the default end action for the new play.
        videoEndAction = MimezaVideoEndAction.PAUSE;
    }

    /**
     * Elapsed watched time from the timer, not the difference between the end and start positions.
     */
    public long getPlaybackDuration() {
        return playBackTimer.getElapsedMillis();
    }
}
