/*
 * Shows up to four fixed feed tiles inside a LinearLayout and binds each tile to one feed item.
 * initViews, called by both constructors, inflates the layout and caches the four tile views.
 * setupView hides all the tiles and, when fewer than four items arrive, gives the tiles equal
 * weights. It then shows and fills one tile per item, in the set's iteration order. Tapping a tile
 * opens a search result screen for that item's deep link, tagged with the explore referrer and the
 * FEED page type.
 */
package app.sample.com.sample.views.explore.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeza.R;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.model.entity.PageType;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.dhutil.model.entity.appsection.ZeroSearchResponse;
import com.ralnofen.sdk.network.image.ImageLoader;

import java.util.ArrayList;
import java.util.Set;

public class UGCExploreFeedView  extends LinearLayout {
    private LinearLayout container;
    private View feedItem1;
    private View feedItem2;
    private View feedItem3;
    private View feedItem4;
    private ArrayList<ZeroSearchResponse.ZeroSearchItemInfo> categories;

    public UGCExploreFeedView(Context context) {
        super(context);
        initViews();
    }

    public UGCExploreFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // As in the other explore views, inflate with attachToRoot true returns this view, so
        // container is this LinearLayout.
        container = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.ugc_explore_feed, this, true);
        feedItem1 = container.findViewById(R.id.ugc_explore_feed_item_1);
        feedItem2 = container.findViewById(R.id.ugc_explore_feed_item_2);
        feedItem3 = container.findViewById(R.id.ugc_explore_feed_item_3);
        feedItem4 = container.findViewById(R.id.ugc_explore_feed_item_4);
    }

    public void setupView(Set<ZeroSearchResponse.ZeroSearchItemInfo> feedStringList) {
        if (!AndroidUtils.isNullOrEmpty(feedStringList)) {
            container.setVisibility(VISIBLE);
            // All tiles start hidden, so only tiles bound below become visible; with two items,
            // tiles 3 and 4 stay GONE.
            feedItem4.setVisibility(View.GONE);
            feedItem3.setVisibility(View.GONE);
            feedItem2.setVisibility(View.GONE);
            feedItem1.setVisibility(View.GONE);
            // With fewer than four items each tile gets weight 1/size, e.g. three items give about
            // 0.333 each, so the visible tiles carry equal weights summing to 1. Four or more
            // items keep the weights set in the layout.
            if (feedStringList.size() < 4) {
                float weight = (float) (1.0 / feedStringList.size());
                setWeight(feedItem4, weight);
                setWeight(feedItem3, weight);
                setWeight(feedItem2, weight);
                setWeight(feedItem1, weight);
            }
            // A fresh list is built on each call; it is stored in a field but read only within
            // this method.
            categories = new ArrayList<>();
            for (ZeroSearchResponse.ZeroSearchItemInfo zeroSearchItemInfo : feedStringList) {
                categories.add(zeroSearchItemInfo);
            }
            for (int index = 0; index < categories.size(); index++) {
                final ZeroSearchResponse.ZeroSearchItemInfo item = categories.get(index);
                // Indexes 0 to 2 map to tiles 1 to 3, and every later index maps to tile 4, so
                // with five items the fifth is bound last and tile 4 shows it.
                View itemView = getFeedItem(index);
                itemView.setVisibility(VISIBLE);
                ImageView categoryThumbnail = (ImageView) itemView.findViewById(R.id.iv_feedImage);
                ImageLoader.load(item.getThumbnailUrl()).into(categoryThumbnail);
                TextView title = (TextView) itemView.findViewById(R.id.feedtitle);
                title.setText(item.getTitle());
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty deep link makes the tap do nothing.
                        if (!AndroidUtils.isEmpty(item.getDeepLinkUrl())) {
                            v.getContext().startActivity(IntentFactory.searchResultWithDeeplinkIntent(item.getDeepLinkUrl(),
                                    item.getTitle(),
                                    new PageReferrer(MimezaReferrer.EXPLORE), PageType.FEED.getPageType()));
                        }

                    }
                });
            }
        }
    }

    private void setWeight(View view, float weight) {
        // The cast relies on the tile's parent being a LinearLayout, so its params carry a weight.
        // setLayoutParams is called again so the changed weight causes a new layout pass.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = weight;
        view.setLayoutParams(params);
    }

    private View getFeedItem(int categoryIndex) {
        return (categoryIndex == 0) ? feedItem1 :
                (categoryIndex == 1) ? feedItem2 :
                        (categoryIndex == 2) ? feedItem3 :
                                feedItem4;
    }
}
