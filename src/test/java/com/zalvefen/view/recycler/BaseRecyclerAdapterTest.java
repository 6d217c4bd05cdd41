/*
 * Puts a TitleAdapter in a RecyclerView added to a running activity's content frame and fills it
 * with two strings. It checks that both are laid out as TextViews with their text, that reading
 * past the end gives null, and that clearing empties both the adapter and the view. TitleAdapter
 * provides the hooks BaseRecyclerAdapter calls: a single view type, the position as item id, a
 * bare TextView holder from inflateViewHolder, and bindItem passing the string to the holder's
 * accept.
 */
package com.zalvefen.view.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.zalvefen.view.activity.BaseScreenTestActivity;
import com.zalvefen.view.holder.ScaledViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A list on BaseRecyclerAdapter, as the feed and follower lists use it: items added, bound into
 * their holders on screen, cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    @Test
    public void addedItemsAreBoundOnScreenAndClearingEmptiesTheList() {
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        BaseScreenTestActivity activity = Robolectric.buildActivity(BaseScreenTestActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        TitleAdapter adapter = new TitleAdapter();
        list.setAdapter(adapter);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(list);

        adapter.addItems(Arrays.asList("first video", "second video"));
        adapter.notifyDataSetChanged();
        // Runs the layout pass that the change requested.
        shadowOf(getMainLooper()).idle();

        assertEquals(2, list.getChildCount());
        assertEquals("first video", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("second video", ((TextView) list.getChildAt(1)).getText().toString());
        // Index 2 is one past the end, and getItem returns null there rather than throwing.
        assertNull(adapter.getItem(2));

        // Unlike addItems above, no notify call follows, yet the list empties, so clearItems
        // notifies on its own.
        adapter.clearItems();
        shadowOf(getMainLooper()).idle();

        assertEquals(0, adapter.getItemCount());
        assertEquals(0, list.getChildCount());
    }

    static class TitleHolder extends ScaledViewHolder {
        TitleHolder(TextView view) {
            super(view);
        }

        @Override
        protected void onBind() {
        }

        @Override
        public void accept(Object result) {
            ((TextView) itemView).setText((String) result);
        }
    }

    static class TitleAdapter extends BaseRecyclerAdapter<String, TitleHolder> {
        @Override
        protected int getViewType(int position) {
            return 0;
        }

        @Override
        protected long getItemIdForPosition(int position) {
            return position;
        }

        @Override
        protected void bindItem(TitleHolder holder, String item, int position) {
            holder.accept(item);
        }

        @Override
        protected TitleHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // A bare TextView is the whole item, which is why the test casts each list child to
            // TextView.
            return new TitleHolder(new TextView(parent.getContext()));
        }
    }
}
