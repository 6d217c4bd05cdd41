/*
 * Throttles error analytics events. The first error after a quiet period is sent at once and opens
 * a timer window of timerDelay seconds; errors arriving during the window are grouped by hash and
 * sent together when it ends. logError and the timer push pairs into two subjects, which are
 * merged into one scan whose HashMap holds the per-window state. loadTimerConfig or the setters
 * should run before errors arrive, because both static limits are zero until set.
 */
package com.ralnofen.dhutil.helper;

import android.support.v4.util.Pair;

import com.ralnofen.analytics.client.AnalyticsClient;
import com.ralnofen.analytics.entity.MimezaAnalyticsDevEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.analytics.MimezaAnalyticsCommonEventParam;
import com.ralnofen.dhutil.model.entity.ErrorEventModel;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends error events to analytics
 */

public class ErrorEventLogger {

    private static ErrorEventLogger instance;
    private static final String TAG = ErrorEventLogger.class.getSimpleName();
    private static long timerDelay;
    private static long maxEventsPerInterval;
    /**
     * errorSubject carries (error, null) pairs and timerStateSubject carries (null, state) pairs,
     * which is how the scan tells them apart.
     */
    private PublishSubject<Pair<ErrorEventModel, Boolean>> errorSubject;
    PublishSubject<Pair<ErrorEventModel, Boolean>> timerStateSubject;
    /**
     * Read by the scan to choose between sending now and aggregating; only the timer callbacks
     * write it.
     */
    boolean timerActive;

    public static void loadTimerConfig() {
        timerDelay = PreferenceStore.getValue(GenericAppStatePreference.ERROR_LOGGING_TIMER_DELAY, 60L);
        maxEventsPerInterval = PreferenceStore.getValue(GenericAppStatePreference.MAX_ERROR_EVENT_PER_INTERVAL, 10L);
    }

    private ErrorEventLogger() {
        timerStateSubject = PublishSubject.create();
        errorSubject = PublishSubject.create();
        // Events move to the io scheduler and are buffered without limit. The scan keeps one
        // HashMap for the logger's lifetime and clears it on each flush.
        Observable.merge(errorSubject, timerStateSubject)
                .observeOn(Schedulers.io())
                .toFlowable(BackpressureStrategy.BUFFER)
                .scan(new HashMap<Integer, ErrorEventModel>(), (map, pair) -> {
                    // errors arrive without a timer state, timer state changes arrive without an error
                    ErrorEventModel model = pair.first;
                    Boolean timerActive = pair.second;
                    // A false timer state means the window closed: every aggregated model is sent
                    // through ErrorLogConsumer and the map is emptied. A true state changes
                    // nothing here.
                    if (model == null && timerActive != null && !timerActive) {
                        Observable.fromIterable(map.values()).doOnNext(ErrorLogConsumer.getInstance()).subscribe();
                        map.clear();
                    }
                    if (model != null && timerActive == null) {
                        // Reads the field, not the pair, because startTimer sets it to true as
                        // soon as it subscribes, so the next error already aggregates.
                        if (!this.timerActive) {
                            sendEvent(model);
                            startTimer();
                        } else {
                            aggregateError(map, model);
                        }
                    }
                    return map;
                })
                .subscribe();
        // This initial false state only flushes the still-empty map, so nothing is sent.
        timerStateSubject.onNext(Pair.create(null, false));
    }

    public static ErrorEventLogger getInstance() {
        // Created lazily once, with a second check under the class lock so that concurrent first
        // calls build a single logger.
        if (instance == null) {
            synchronized (ErrorEventLogger.class) {
                if (instance == null) {
                    instance = new ErrorEventLogger();
                }
            }
        }
        return instance;
    }

    private void aggregateError(HashMap<Integer, ErrorEventModel> map, ErrorEventModel model) {
        // Example with a cap of 10: a repeated hash replaces the stored model with the new one,
        // whose count is one higher. A new hash is added while fewer than 10 entries exist. The
        // 11th distinct hash instead adds, or increments, a single limit-exceeded entry under key
        // -11. The map then exceeds the cap, so later new hashes land there too.
        ErrorEventModel existing = map.get(model.hashValue);

        if (existing != null) {
            // treat as duplicate, keep adding
            model.count = existing.count + 1;
            map.put(model.hashValue, model);
        } else if (map.size() < maxEventsPerInterval) {
            // no duplicate event, first occurance in this interval, add to map
            map.put(model.hashValue, model);
        } else {
            // dont send this event, send events limit exceeded once if not already sent
            model = map.get(-11);
            if (model == null) {
                model = createLimitExceededEvent();
            } else {
                model.count++;
            }
            map.put(model.hashValue, model);
        }
    }

    final void startTimer() {
        // The timer emits once after timerDelay seconds. Subscribing marks the window open, and
        // completion closes it and pushes the false state that triggers the flush.
        Observable.timer(timerDelay, TimeUnit.SECONDS)
                .observeOn(Schedulers.computation())
                .doOnSubscribe(disposable -> {
                    timerActive = true;
                    // Every onNext call, here and in logError, holds this logger's monitor, so the
                    // subjects are never fed from two threads at once.
                    synchronized (this) {
                        timerStateSubject.onNext(Pair.create(null, true));
                    }
                })
                .doOnComplete(() -> {
                    timerActive = false;
                    synchronized (this) {
                        timerStateSubject.onNext(Pair.create(null, false));
                    }
                }).subscribe();
    }

    /**
     * Never sends directly; the scan decides whether the event goes out now or joins the open
     * window.
     */
    public synchronized void logError(ErrorEventModel event) {
        errorSubject.onNext(Pair.create(event, null));
    }

    // helper method to create request api error event
    public static ErrorEventModel createRequestErrorEvent(String message, Response response, Interceptor.Chain chain) {
        Map<MimezaAnalyticsEventParam, Object> params = addErrorParams(message, response, chain, null);

        // Request errors for the same URL are grouped only when the response code also matches.
        int hash = computeErrorHash(message, MimezaAnalyticsDevEvent.DEV_SERVER_REQUEST_ERROR, response.code());

        ErrorEventModel event = new ErrorEventModel(hash, MimezaAnalyticsDevEvent.DEV_SERVER_REQUEST_ERROR, params);
        return event;
    }

    //helper method to creat request delay event
    public static ErrorEventModel createDelayErrorEvent(String message, long responseTime) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        params.put(MimezaAnalyticsCommonEventParam.ERROR_URL, message);
        params.put(MimezaAnalyticsCommonEventParam.RESPONSE_TIME, responseTime);

        // Delay events use -1 as the code, so all delays for one URL share a hash and aggregate
        // together.
        int hash = computeErrorHash(message, MimezaAnalyticsDevEvent.DEV_SERVER_REQUEST_DELAY_ERROR, -1);

        ErrorEventModel event = new ErrorEventModel(hash, MimezaAnalyticsDevEvent.DEV_SERVER_REQUEST_DELAY_ERROR, params);
        return event;
    }

    public static ErrorEventModel createDelayErrorEvent(String message, Response response, long responseTiome, Interceptor.Chain chain) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        params.put(MimezaAnalyticsCommonEventParam.RESPONSE_TIME, responseTiome);
        addErrorParams(message, response, chain, params);

        int hash = computeErrorHash(message, MimezaAnalyticsDevEvent.DEV_SERVER_REQUEST_DELAY_ERROR, -1);

        ErrorEventModel event = new ErrorEventModel(hash, MimezaAnalyticsDevEvent.DEV_SERVER_REQUEST_DELAY_ERROR, params);
        return event;
    }

    private static int computeErrorHash(String errorUrl, MimezaAnalyticsEvent event, int errorCode) {
        StringBuilder hashPart = new StringBuilder();
        // The hash is String.hashCode of the URL, the event text and the code concatenated, so
        // inputs whose hashes collide are merged as one error.
        hashPart = hashPart.append(errorUrl).append(event).append(errorCode);
        return hashPart.toString().hashCode();
    }

    private static Map<MimezaAnalyticsEventParam, Object> addErrorParams(String message, Response response, Interceptor.Chain chain, Map<MimezaAnalyticsEventParam, Object> params) {
        // A null map is replaced by a new one, so callers can either start fresh or extend a map
        // that already holds other params.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(MimezaAnalyticsCommonEventParam.ERROR_CODE, response.code()); // found error code if available
        params.put(MimezaAnalyticsCommonEventParam.ERROR_MESSAGE, response.message()); // error message if available
        params.put(MimezaAnalyticsCommonEventParam.ERROR_URL, message);
        addRouteParam(chain, params);
        return params;
    }

    private static void addRouteParam(Interceptor.Chain chain, Map<MimezaAnalyticsEventParam, Object> params) {
        // The route is the remote socket address of the chain's connection, which needs the chain
        // to be OkHttp's RealInterceptorChain. Any failure, including a failed cast, is logged and
        // the route param is left out.
        try {
            params.put(MimezaAnalyticsCommonEventParam.ERROR_ROUTE,
                    ((okhttp3.internal.http.RealInterceptorChain) chain).streamAllocation().connection().socket().getRemoteSocketAddress().toString());
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    static void sendEvent(ErrorEventModel model) {
        if (model != null) {
            AnalyticsClient.logDevEvent(model.event, MimezaAnalyticsEventSection.MIMEZA_APP, model.eventParams);
        }
    }

    private static ErrorEventModel createLimitExceededEvent() {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        params.put(MimezaAnalyticsCommonEventParam.COUNT, 0);
        // The fixed key -11 makes this one shared entry per window. Its COUNT param starts at 0,
        // while further overflow raises the model's count field.
        return new ErrorEventModel(-11, MimezaAnalyticsDevEvent.DEV_NETWORK_ERROR_LIMIT_EXCEEDED, params);
    }

    public static void setTimerDelay(long timerDelaySec) {
        timerDelay = timerDelaySec;
    }

    public static void setMaxEventsPerInterval(long maxEvents) {
        maxEventsPerInterval = maxEvents;
    }
}
