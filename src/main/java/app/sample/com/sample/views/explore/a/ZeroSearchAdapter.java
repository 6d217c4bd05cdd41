/*
 * RecyclerView adapter for popular searches, showing each item as "#title" above its description.
 * Items are copied from the given Set into a list in the order the Set iterates. Each ViewHolder
 * remembers the position it was last bound to. A tap on a row opens search results for that item's
 * deep link, with an explore referrer and the hashtag page type.
 */
package app.sample.com.sample.views.explore.a;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeza.R;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.model.entity.PageType;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.dhutil.model.entity.appsection.ZeroSearchResponse.ZeroSearchItemInfo;

import java.util.ArrayList;
import java.util.Set;

/**
 * Adapter for Popular search list
 */

public class ZeroSearchAdapter extends RecyclerView.Adapter {

    private int selectedIndex = -1;

    private ArrayList<ZeroSearchItemInfo> items = new ArrayList<>();

    /**
     * The display order is whatever order the Set's iterator yields.
     */
    public ZeroSearchAdapter(Set<ZeroSearchItemInfo> info) {
        for (ZeroSearchItemInfo item : info) {
            items.add(item);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row positions rather than items.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ZeroSearchViewHolder sHolder = (ZeroSearchViewHolder) holder;
        bindViewHolder(sHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Every view type inflates the same popular-item layout.
     */
    public ZeroSearchViewHolder createHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ugc_explore_popular_item, parent, false);
        return new ZeroSearchViewHolder(view);
    }

    public void bindViewHolder(ZeroSearchViewHolder holder, int position) {
        holder.bind(position);
    }

    private ZeroSearchItemInfo getItem(int position) {
        // Returns null outside 0..size-1 instead of throwing.
        return position > -1 && position < items.size() ? items.get(position) : null;
    }

    class ZeroSearchViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private RelativeLayout categoryParent;
        /**
         * Set by bind and read by the click listener, so a tap uses the latest binding.
         */
        private int position;

        public ZeroSearchViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);
            subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
            categoryParent = (RelativeLayout) itemView.findViewById(R.id.rl_category_parent);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZeroSearchItemInfo info = getItem(position);
                    // Items with an empty deep link do nothing when tapped.
                    if (!AndroidUtils.isEmpty(info.getDeepLinkUrl())) {
                        // The query label is the title with a "#" prefix, matching what the row
                        // displays.
                        v.getContext().startActivity(IntentFactory.searchResultWithDeeplinkIntent(info.getDeepLinkUrl(),
                                "#" + info.getTitle(), new PageReferrer(MimezaReferrer.EXPLORE),
                                PageType.HASH_TAGS.getPageType()));
                    }
                }
            });
        }

        public void bind(int position) {
            this.position = position;
            bindData(this.position);
        }

        private void bindData(int position) {
            ZeroSearchItemInfo info = getItem(position);
            // An out-of-range position leaves the recycled row's previous text unchanged.
            if (info != null) {
                titleView.setText("#" + info.getTitle());
                subtitleView.setText(info.getDescription());
            }
        }
    }
}
