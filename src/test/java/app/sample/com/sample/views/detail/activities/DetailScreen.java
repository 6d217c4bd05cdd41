package app.sample.com.sample.views.detail.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mimeza.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.views.detail.adapter.UgcFeedAdapter;

/** Test helper: the detail screen opened as a notification or deep link opens it, and what it shows. */
final class DetailScreen {

    final ActivityController<UGCDetailActivity> controller;
    final UGCDetailActivity activity;

    DetailScreen(ActivityController<UGCDetailActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Opens the video with the feed at feedUrl after it (NotificationIntents' VideoDetailsOpen intent). */
    static DetailScreen open(String videoId, String feedUrl) {
        Intent intent = new Intent("VideoDetailsOpen");
        intent.putExtra("feedId", videoId);
        intent.putExtra("v4SwipeUrl", feedUrl);
        intent.putExtra("isFromDeepLink", true);
        return new DetailScreen(Robolectric.buildActivity(UGCDetailActivity.class, intent).setup());
    }

    RecyclerView list() {
        return activity.findViewById(R.id.ugc_detail_feed);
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
        return adapter().getPlayer().isPlaying();
    }

    /** Waits until the list holds videos and the one on screen plays. */
    boolean awaitPlaying() throws Exception {
        return AppTestServer.await(() -> adapter().getItemCount() > 0 && playing());
    }

    /** Lets playback time pass on the main looper. */
    void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Swipes to the video at position and lets the list come to rest there. */
    boolean swipeTo(int position) throws Exception {
        list().smoothScrollToPosition(position);
        return AppTestServer.await(() -> list().getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && list().findViewHolderForAdapterPosition(position) != null
                && list().findViewHolderForAdapterPosition(position).itemView.getTop() == 0);
    }
}
