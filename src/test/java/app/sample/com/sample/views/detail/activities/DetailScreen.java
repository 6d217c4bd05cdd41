/*
 * Helpers the detail tests share to open UGCDetailActivity under Robolectric and to read the
 * screen. Static methods take an activity or view holder: they find the list, the completely
 * visible row, its text, its player and its playing state, and record toasts. Instance methods
 * work on an opened screen's adapter, rows, playing state and swipes. Time moves only when the
 * main looper's clock is advanced, so callers wait through await, awaitPlaying or idle rather than
 * sleeping. tap idles past the tap listener's wait, so a tap's effect can be asserted right after
 * it.
 */
package app.sample.com.sample.views.detail.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.views.detail.adapter.UgcFeedAdapter;
import app.sample.com.sample.views.detail.viewholder.DetailVideoViewHolder;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.mimeza.R;
import com.ralnofen.common.view.customview.CustomToastView;
import com.ralnofen.sdk.Waits;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helper: opens the detail screen (by any intent, or as a notification or deep link opens it) and reads what it
 * shows: the list, the video on screen, its player, the toasts.
 */
final class DetailScreen {

    /**
     * The controller is kept so tests can drive pause, resume, stop and destroy on the same
     * activity.
     */
    final ActivityController<UGCDetailActivity> controller;
    final UGCDetailActivity activity;

    DetailScreen(ActivityController<UGCDetailActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    static ActivityController<UGCDetailActivity> open(Intent intent) {
        // setup runs the activity through create, start and resume and makes it visible before
        // returning.
        return Robolectric.buildActivity(UGCDetailActivity.class, intent).setup();
    }

    /** Opens the video with the feed at feedUrl after it (NotificationIntents' VideoDetailsOpen intent). */
    static DetailScreen open(String videoId, String feedUrl) {
        Intent intent = new Intent("VideoDetailsOpen");
        intent.putExtra("feedId", videoId);
        intent.putExtra("v4SwipeUrl", feedUrl);
        // Unlike open(Intent), this always marks the intent as coming from a deep link.
        intent.putExtra("isFromDeepLink", true);
        return new DetailScreen(open(intent));
    }

    /** Runs the main looper with its clock and lets background work go on until the condition holds (Waits). */
    static boolean await(Callable<Boolean> condition) throws Exception {
        // Every check first advances the main looper by 10 ms, so clock-driven work such as
        // playback and debounces makes progress between checks.
        return Waits.await(() -> {
            idle(10);
            return condition.call();
        });
    }

    /** Lets time pass on the main looper (playback, the tap listener's wait). */
    static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward and runs every task that falls due
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static RecyclerView list(UGCDetailActivity activity) {
        return activity.findViewById(R.id.ugc_detail_feed);
    }

    static DetailVideoViewHolder shown(UGCDetailActivity activity) {
        RecyclerView list = list(activity);
        // The row counted as shown is the first completely visible one. The cast assumes the list
        // uses a LinearLayoutManager.
        int position = ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        return (DetailVideoViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    static String text(DetailVideoViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    static SimpleExoPlayer player(DetailVideoViewHolder holder) {
        // A null holder gives a null player, so playing() can be polled before any row is laid
        // out.
        return holder == null ? null
                : ((SimpleExoPlayerView) holder.itemView.findViewById(R.id.detail_feed_video_view)).getPlayer();
    }

    /** The shown video has the player and it is playing. */
    static boolean playing(UGCDetailActivity activity) {
        SimpleExoPlayer player = player(shown(activity));
        // The null check lets polling return false until a shown row has a player.
        return player != null && player.b();
    }

    /** A tap, reported by the view's tap listener after its 250 ms wait. */
    static void tap(DetailVideoViewHolder holder, int id) {
        View view = holder.itemView.findViewById(id);
        view.performClick();
        // Idling 300 ms is longer than the listener's 250 ms wait, so the tap has been handled
        // when this returns.
        idle(300);
    }

    /**
     * From now on, the message of each toast the screen shows, also once its time is over and it has left the window
     * (the clock runs on with playback): the screen's window manager is wrapped to see the toasts it adds.
     */
    static List<String> recordToasts(Activity activity) {
        List<String> messages = new ArrayList<>();
        WindowManager window = activity.getWindowManager();
        // Swaps the activity's window manager field for a proxy that forwards every call to the
        // original. It only notes the message of a CustomToastView being added, so toasts shown
        // before this call are missed.
        ReflectionHelpers.setField(Activity.class, activity, "mWindowManager", Proxy.newProxyInstance(
                WindowManager.class.getClassLoader(), new Class<?>[]{WindowManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addView") && args[0] instanceof CustomToastView) {
                        messages.add(ReflectionHelpers.<String>getField(args[0], "message"));
                    }
                    try {
                        return method.invoke(window, args);
                    } catch (InvocationTargetException e) {
                        // Unwrapping the invocation exception lets callers see the window
                        // manager's own exception rather than a reflection wrapper.
                        throw e.getCause();
                    }
                }));
        // The list is live: messages are appended as toasts appear, so callers can poll its size.
        return messages;
    }

    RecyclerView list() {
        return list(activity);
    }

    UgcFeedAdapter adapter() {
        return (UgcFeedAdapter) list().getAdapter();
    }

    UGCFeedAsset item(int position) {
        return adapter().getItem(position);
    }

    /** The row of the video at position, when laid out. */
    View row(int position) {
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    String text(int position, int id) {
        View row = row(position);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    boolean playing() {
        // Asks the adapter's player, unlike the static playing(activity), which goes through the
        // completely visible row's view.
        return adapter().getPlayer().isPlaying();
    }

    /** Waits until the list holds videos and the one on screen plays. */
    boolean awaitPlaying() throws Exception {
        // Both conditions are needed: with no rows there is nothing to play, and rows alone do not
        // mean playback has begun.
        return AppTestServer.await(() -> adapter().getItemCount() > 0 && playing());
    }

    /** Swipes to the video at position and lets the list come to rest there. */
    boolean swipeTo(int position) throws Exception {
        list().smoothScrollToPosition(position);
        // The swipe has ended only when scrolling is idle, the target row is laid out and its top
        // sits at 0, aligned with the list.
        return AppTestServer.await(() -> list().getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && list().findViewHolderForAdapterPosition(position) != null
                && list().findViewHolderForAdapterPosition(position).itemView.getTop() == 0);
    }
}
