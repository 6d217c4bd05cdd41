/*
 * A lazily created singleton turns each URL into a Retrofit TrackAPI, cached per request type and
 * server. Each request is fired on a scheduler chosen by type: a dedicated single thread for
 * comscore, the io pool for plain track. Any live success triggers a resend pass, and a failure
 * hands the URL to TrackEventStore. A resend pass reads all stored events and sends them blocking,
 * one by one. An AtomicBoolean keeps resend passes from overlapping, and the two OkHttp clients
 * are built lazily under the instance lock.
 */
package com.ralnofen.track;

import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.model.Track;
import com.ralnofen.common.model.retrofit.RetrofitBuilders;
import com.ralnofen.sdk.network.Priority;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Fires tracking pixels: a GET of each track URL, once. Comscore URLs go one at a time through
 * AsyncTrackInterceptor, which spaces them by its delay. A request that fails is stored in the
 * track database and sent again after the next successful request (and when the tracker starts);
 * a stored request is dropped once it has failed MAX_FAILURES times.
 */
public class Tracker {

    private static final String TAG = "Tracker";
    private static final String REQUEST_TYPE_TRACK = "track";
    private static final String REQUEST_TYPE_COMSCORE = "comscore";
    /**
     * Checked in resend: an event whose count is 3 and fails again is saved with 4. One at 4 that
     * fails is deleted and not saved, since 4 + 1 < 5 is false.
     */
    private static final int MAX_FAILURES = 5;

    /**
     * Whether the track data of cached responses is fired too.
     */
    public static boolean trackAll;
    /**
     * Whether the track URLs of cached responses are fired too.
     */
    public static boolean trackUrls;

    /**
     * Created on the first getInstance call and never replaced.
     */
    private static Tracker instance;

    private final Map<String, TrackAPI> trackApis = new ConcurrentHashMap<>();
    /**
     * One thread serves every comscore request, so they run one after another in subscription
     * order.
     */
    private final Scheduler comscoreScheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    /**
     * True while a resend pass is scheduled or running.
     */
    private final AtomicBoolean resending = new AtomicBoolean();
    private OkHttpClient trackClient;
    private OkHttpClient comscoreClient;

    private Tracker() {
    }

    public static Tracker getInstance() {
        if (instance == null) {
            synchronized (Tracker.class) {
                if (instance == null) {
                    instance = new Tracker();
                    // The first resend pass is scheduled inside the lock, before any caller
                    // receives the instance.
                    instance.resendStoredEvents();
                }
            }
        }
        return instance;
    }

    public static void setFireTrackFromCache(boolean fireTrackFromCache) {
        trackAll = fireTrackFromCache;
    }

    public static void setFireComscoreFromCache(boolean fireComscoreFromCache) {
        trackUrls = fireComscoreFromCache;
    }

    /**
     * Fires the track URL and every comscore URL of the track data.
     */
    public void track(Track track) {
        if (track == null) {
            return;
        }
        // Sent even when the track has no comscore URLs; a null or blank URL is dropped inside
        // send.
        send(track.getUrl(), REQUEST_TYPE_TRACK);
        if (track.getComscoreUrls() != null) {
            for (String url : track.getComscoreUrls()) {
                send(url, REQUEST_TYPE_COMSCORE);
            }
        }
    }

    public void trackUrl(String url) {
        send(url, REQUEST_TYPE_TRACK);
    }

    private void send(final String url, final String requestType) {
        // Null, empty and whitespace-only URLs are ignored without logging and are not stored.
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        TrackAPI api = getTrackApi(url, requestType);
        // Unparseable URLs are logged and dropped, and never stored for resend.
        if (api == null) {
            Logger.d(TAG, "Not a track url: " + url);
            return;
        }
        TrackObserver observer = new TrackObserver() {
            @Override
            public void onComplete() {
                // Any success starts a resend pass; if a pass is already running, this returns at
                // once.
                resendStoredEvents();
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.d(TAG, "Track failed, stored for later: " + url);
                // Stored with its request type, so a resend goes through the same kind of client,
                // with or without AsyncTrackInterceptor.
                TrackEventStore.getInstance().saveEvent(new TrackEvent(url, requestType, true));
            }
        };
        // The subscription is neither kept nor disposed, so the request runs to completion on its
        // own.
        api.sendTrack(url)
                .subscribeOn(getScheduler(requestType))
                .subscribe(CompleteAction.create(observer), ErrorConsumer.create(observer));
    }

    /**
     * Sends the stored requests one after another on a background thread; one pass at a time.
     */
    private void resendStoredEvents() {
        // Only one caller can flip the flag. Events stored while a pass runs are not in its list
        // and wait for the next trigger.
        if (!resending.compareAndSet(false, true)) {
            return;
        }
        Schedulers.io().scheduleDirect(() -> {
            try {
                List<TrackEvent> events = TrackEventStore.getInstance().getAllEvents();
                for (TrackEvent event : events) {
                    resend(event);
                }
            } catch (Exception e) {
                Logger.caughtException(e);
            } finally {
                // Reset in finally so a thrown exception cannot block every later pass.
                resending.set(false);
            }
        });
    }

    private void resend(TrackEvent event) {
        TrackEventStore store = TrackEventStore.getInstance();
        TrackAPI api = getTrackApi(event.getUrl(), event.getRequestType());
        if (api == null) {
            // A stored URL that no longer parses is deleted rather than kept forever.
            store.deleteEvent(event);
            return;
        }
        try {
            // Blocks the pass's io thread, so stored events go out strictly in sequence. Stored
            // comscore events bypass comscoreScheduler but still pass through their client's
            // interceptor.
            api.sendTrack(event.getUrl()).blockingAwait();
            store.deleteEvent(event);
        } catch (Exception e) {
            // The event is deleted in every case, then saved again with the higher count if it has
            // retries left.
            store.deleteEvent(event);
            if (event.getFailureCount() + 1 < MAX_FAILURES) {
                event.setFailureCount(event.getFailureCount() + 1);
                store.saveEvent(event);
            }
        }
    }

    private Scheduler getScheduler(String requestType) {
        return REQUEST_TYPE_COMSCORE.equals(requestType) ? comscoreScheduler : Schedulers.io();
    }

    /**
     * A TrackAPI per request type and server; the URL itself is absolute (@Url), the server only
     * serves as Retrofit's base URL. Null for a URL that is not http(s).
     */
    private TrackAPI getTrackApi(String url, String requestType) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        // Path, query and fragment are cleared, so every URL with the same scheme, host and port
        // maps to one base URL ending in "/". Two pixel URLs on one host with different paths
        // therefore share an API.
        String baseUrl = httpUrl.newBuilder().encodedPath("/").query(null).fragment(null).build().toString();
        // The type is part of the key because the two types use different clients.
        String key = requestType + " " + baseUrl;
        TrackAPI api = trackApis.get(key);
        // Two threads missing the same key at once may each build an API; the later put replaces
        // the earlier, and both target the same base URL.
        if (api == null) {
            api = RetrofitBuilders.retrofitBuilderWithClient(baseUrl, getClient(requestType))
                    .build().create(TrackAPI.class);
            trackApis.put(key, api);
        }
        return api;
    }

    /**
     * Synchronized so each client is built at most once and shared by all APIs of its type.
     */
    private synchronized OkHttpClient getClient(String requestType) {
        if (REQUEST_TYPE_COMSCORE.equals(requestType)) {
            if (comscoreClient == null) {
                // Every comscore API, whatever its host, shares this client and therefore its
                // interceptor.
                comscoreClient = RetrofitBuilders.okHttpBuilder(Priority.PRIORITY_LOW, TAG)
                        .addInterceptor(new AsyncTrackInterceptor()).build();
            }
            return comscoreClient;
        }
        if (trackClient == null) {
            trackClient = RetrofitBuilders.okHttpBuilder(Priority.PRIORITY_LOW, TAG).build();
        }
        return trackClient;
    }

    /**
     * Gets the outcome of one track request.
     */
    public interface TrackObserver {
        void onComplete();

        void onError(Throwable throwable);
    }
}
