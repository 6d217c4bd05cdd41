/*
 * Owns a SimpleExoPlayer and feeds it media. Strings pushed into the uri processor are built into
 * single-entry source maps by MediaSourceMapper, delayed 500 ms, and handed on the main thread to
 * PlayerPreparer, which prepares the current player and notifies the playback callback. The
 * constructor wires that pipeline and builds the first player, so setErrorListener and then
 * setPlaybackCallback should run before any uri is emitted. The background flag is shared with the
 * nested PlayerListener, which keeps playback paused while the flag is true. After release() the
 * player field is null, and the guarded methods become no-ops or return -1 or false.
 */
package com.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.ralnofen.common.helper.common.Logger;
import com.player.EventLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.processors.PublishProcessor;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class ExoPlayerManager {
    public static final String LOG_TAG = ExoPlayerManager.class.getSimpleName();
    /**
     * release() calls b() on this object and then drops the reference, so nothing may use it after
     * release.
     */
    private com.google.android.exoplayer2.source.f mediaSourceCache = new com.google.android.exoplayer2.source.f();
    /**
     * Package-private so PlayerPreparer and ReleaseTask can read the current player and callback
     * directly.
     */
    SimpleExoPlayer player;
    PlayerListener.PlaybackCallback callback;
    private PlayerListener playerListener;
    private PlayerListener.ErrorListener errorListener;
    /**
     * Held weakly, so get() may return null once the context is collected; that null would reach
     * the renderers factory and MediaSourceFactory.
     */
    WeakReference<Context> contextRef;
    /**
     * Each string emitted here yields at most one prepare call; toSerialized lets callers emit
     * from several threads.
     */
    private PublishProcessor<String> uriSubject = PublishProcessor.create();
    private Map<Uri, Integer> sourceIndexMap = new HashMap<>();

    /**
     * True means the host is in the background; read by resume() and by PlayerListener on every
     * state change.
     */
    private boolean activityInBackground = false;

    /**
     * Per-uri failures are absorbed inside the safe mapper, so one bad uri does not end the
     * subscription. The delay is per item: a uri emitted at time t reaches the preparer about
     * t+500 ms later.
     */
    public ExoPlayerManager(Context contextRef) {
        // Each emitted uri is turned into a media source off the main thread,
        // then the player is prepared with it on the main thread.
        uriSubject.toSerialized().toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .flatMap(createSafeUriMapper())
                .onErrorResumeNext(Observable.empty())
                .doOnError(ErrorLogger.getInstance())
                .delay(500L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createPreparer());

        // Must be set before initPlayer, which reads contextRef.get() for the renderers factory.
        this.contextRef = new WeakReference<>(contextRef);
        // The argument is passed as null here.
        initPlayer(null);
    }

    public PublishProcessor<String> getUriSubject() {
        return uriSubject;
    }

    /**
     * Replaces the player field with a new instance, and a listener added earlier stays on the
     * previous one, so setPlaybackCallback has to be called again after re-initialising.
     */
    public void initPlayer(PlayerConfig playerConfig) {
        DefaultTrackSelector trackSelector = createTrackSelector();
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(contextRef.get(), null,
                DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER), trackSelector, new DefaultLoadControl());

        // The EventLogger shares this player's track selector.
        player.a(new EventLogger(trackSelector));
        // Defaults to REPEAT_MODE_ONE, so a single prepared source loops.
        setRepeatMode(Player.REPEAT_MODE_ONE);
    }

    /**
     * No-op before a player exists or after release().
     */
    public void setRepeatMode(int repeatMode) {
        if (player != null)
            player.a(repeatMode);
    }

    /**
     * The old listener is removed before a new one is added, so events are not delivered twice.
     * The listener captures errorListener now, which is why setErrorListener must come first. If
     * there is no player, the callback is not stored at all.
     */
    public void setPlaybackCallback(PlayerListener.PlaybackCallback playbackCallback) {
        if (player != null) {
            this.callback = playbackCallback;
            if (playerListener != null)
                player.b(playerListener);
            playerListener = new PlayerListener(player, callback, errorListener, this);
            player.a(playerListener);
        }
    }

    /**
     * Only listeners created after this call see the new value.
     */
    public void setErrorListener(PlayerListener.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Each call builds a fresh bandwidth meter and selector.
     */
    public DefaultTrackSelector createTrackSelector() {
        AdaptiveTrackSelection.Factory adaptiveVideoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(
                new DefaultBandwidthMeter());

        return new DefaultTrackSelector(adaptiveVideoTrackSelectionFactory);
    }

    private io.reactivex.functions.Function<String, ObservableSource<LinkedHashMap<String,
            MediaSource>>> createUriMapper() {
        return MediaSourceMapper.create(this);
    }

    /**
     * Runs each uri in its own inner Observable so an exception from building its source is logged
     * and turned into an empty result, letting the outer stream keep handling later uris.
     */
    private io.reactivex.functions.Function<String, ObservableSource<LinkedHashMap<String,
            MediaSource>>> createSafeUriMapper() {
        final io.reactivex.functions.Function<String, ObservableSource<LinkedHashMap<String,
                MediaSource>>> mapper = createUriMapper();
        return new io.reactivex.functions.Function<String, ObservableSource<LinkedHashMap<String,
                MediaSource>>>() {
            @Override
            public ObservableSource<LinkedHashMap<String, MediaSource>> apply(String uri) {
                return Observable.just(uri).flatMap(mapper)
                        .doOnError(ErrorLogger.getInstance())
                        .onErrorResumeNext(Observable.<LinkedHashMap<String, MediaSource>>empty());
            }
        };
    }

    private io.reactivex.functions.Consumer<LinkedHashMap<String, MediaSource>> createPreparer() {
        return PlayerPreparer.create(this);
    }

    /**
     * Loops, calling a(false) while b() returns true; returns at once if b() is already false.
     */
    public void pause() {
        if (player != null) {
            Logger.d(LOG_TAG, "pause player");
            while (player.b()) {
                player.a(false);
            }
        }
    }

    /**
     * While the background flag is set this pauses instead; otherwise it loops calling a(true)
     * until b() returns true.
     */
    public void resume() {
        if (player != null) {
            Logger.d(LOG_TAG, "resuming player");

            if (activityInBackground) {
                Logger.d(LOG_TAG, "Activity in Background");
                pause();
            } else {
                while (!player.b()) {
                    player.a(true);
                }
            }
        }
    }

    /**
     * Pass true when the host goes to the background and false when it returns.
     */
    public void setActivityState(boolean state) {
        Logger.d(LOG_TAG, "setActivityState : " + state);
        activityInBackground = state;
    }

    public boolean isActivityInBackground() {
        return activityInBackground;
    }

    /**
     * Returns -1 without a player. The long from l() is narrowed to int, so values above 2^31-1 ms
     * (about 24.8 days) wrap to negatives.
     */
    public int getCurrentPosition() {
        return player == null ? -1 : (int) player.l();
    }

    /**
     * The int milliseconds are widened to long for the player.
     */
    public void seekTo(int milliSeconds) {
        if (player != null)
            player.seekTo(milliSeconds);
    }

    /**
     * Same -1 sentinel and int narrowing as getCurrentPosition.
     */
    public int getDuration() {
        return player == null ? -1 : (int) player.m();
    }

    /**
     * Tears down the cache and the player, then clears the fields so guarded methods become
     * no-ops. A new initPlayer plus setPlaybackCallback is needed before preparing again.
     */
    public void release() {
        if (player != null) {
            mediaSourceCache.b();
            mediaSourceCache = null;
            player.f();
            player.g();

            new Thread(ReleaseTask.create(this));
            player = null;
            callback = null;
            errorListener = null;
        }
    }

    /**
     * Reads b() twice, once for the log line and once for the result.
     */
    public boolean isPlaying() {
        if (player == null)
            return false;
        else {
            Logger.d(LOG_TAG, "Track playing status :: " + player.b());
            return player.b();
        }
    }

    /**
     * Bridges player events to the playback callback and error listener; it keeps the manager only
     * to read the background flag.
     */
    public static class PlayerListener implements Player.EventListener, MediaSource.Listener {

        private final SimpleExoPlayer player;
        private final PlaybackCallback callback;
        private final ErrorListener errorListener;
        private final ExoPlayerManager manager;

        public PlayerListener(SimpleExoPlayer player, PlaybackCallback callback, ErrorListener errorListener,
                              ExoPlayerManager manager) {
            this.player = player;
            this.callback = callback;
            this.errorListener = errorListener;
            this.manager = manager;
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void b(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Logger.d(LOG_TAG, "onPlayerStateChanged :: " + playbackState + " : playWhenReady" +
                    " : " + playWhenReady);

            // While in the background, every state change forces a(false) and skips the switch, so
            // onPlayerReady and onPlaybackEnded are not delivered then.
            if (manager.isActivityInBackground()) {
                Logger.d(LOG_TAG, "Fourcing video to pause");
                player.a(false);
            } else {
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        break;
                    case Player.STATE_BUFFERING:
                        Logger.d(LOG_TAG, "player state buffering");
                        break;
                    // The callback is used without a null check, so it must be non-null for READY
                    // and ENDED states.
                    case Player.STATE_READY:
                        Logger.d(LOG_TAG, "player ready to play index :: " + player.i());
                        Logger.d(LOG_TAG, "media duration :: " + player.l());
                        Logger.d(LOG_TAG, "player when ready :: " + playWhenReady);
                        callback.onPlayerReady();
                        break;
                    case Player.STATE_ENDED:
                        Logger.d(LOG_TAG, "player state ended");
                        callback.onPlaybackEnded();
                        break;
                }
            }
        }

        /**
         * Source errors are reported as network errors and renderer errors as playback errors;
         * other types are only logged. errorListener may be null.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Logger.d(LOG_TAG, "onPlayerError: " + error.type);
            switch (error.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    Logger.d(LOG_TAG, "Source error exception. Internet is off state");
                    if (errorListener != null)
                        errorListener.onNetworkError();
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    if (errorListener != null)
                        errorListener.onPlaybackError();
                    break;
            }
        }

        /**
         * A period transition is treated as playback end, so with several periods the callback
         * fires at each transition as well as on STATE_ENDED.
         */
        @Override
        public void b(int reason) {
            if (reason == Player.DISCONTINUITY_REASON_SEEK)
                Logger.d(LOG_TAG, "position discontinuity by seek.");
            if (reason == Player.DISCONTINUITY_REASON_PERIOD_TRANSITION) {
                callback.onPlaybackEnded();
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            Logger.d(LOG_TAG, timeline.toString());
        }

        @Override
        public void a(boolean isLoading) {

        }

        @Override
        public void a(int repeatMode) {

        }

        @Override
        public void onSeekProcessed() {

        }

        @Override
        public void onSourceInfoRefreshed(MediaSource source, Timeline timeline,
                                          Object manifest) {
        }

        public interface ErrorListener {
            void onNetworkError();

            void onPlaybackError();
        }

        /**
         * onPlayerAttached is called by PlayerPreparer after every prepare.
         */
        public interface PlaybackCallback {
            void onPlayerAttached(SimpleExoPlayer player);

            void onPlayerReady();

            void onPlaybackEnded();
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }
    }

}
