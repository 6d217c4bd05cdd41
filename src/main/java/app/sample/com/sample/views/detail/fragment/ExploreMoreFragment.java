/*
 * A dialog that shows explore categories read from a stored zero-search JSON response, one
 * category per LinearLayout child of the root ConstraintLayout. onStart styles the dialog window,
 * onCreateView inflates the layout, and onViewCreated parses the stored string and fills the rows
 * in order. Tapping a row opens a category search by deep link. Nothing is fetched from the
 * network here: the categories come only from what PreferenceStore holds.
 */
package app.sample.com.sample.views.detail.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mimeza.R;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.model.entity.PageType;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.JsonTypeAdapter;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.view.customview.fontview.NHTextView;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.model.entity.appsection.ZeroSearchResponse;
import com.ralnofen.sdk.network.image.ImageLoader;

public class ExploreMoreFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG =  ExploreMoreFragment.class.getSimpleName();

    public ExploreMoreFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so the instance needs no Bundle and reads all its data later from
     * preferences.
     */
    public static ExploreMoreFragment newInstance() {
        return new ExploreMoreFragment();
    }


    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is used as a plain embedded fragment rather than
        // shown as a dialog, and the window styling is skipped then.
        Dialog dialog = getDialog();
        if(dialog!=null) {
            dialog.setCanceledOnTouchOutside(true);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Dims what lies behind the dialog to 70 percent. The transparent background set below
            // lets the layout's own shape show instead of the default dialog frame.
            windowParams.dimAmount = 0.7f;
            window.setAttributes(windowParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_explore_more, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty default means a missing preference ends setup here, leaving the rows as the
        // layout declares them.
        String srcStr = PreferenceStore.getString(AppStatePreference.APP_ZERO_SEARCH_RESPONE.getName(), "");
        if (AndroidUtils.isEmpty(srcStr)) {
            return;
        }
        ZeroSearchResponse searchResponse = JsonUtils.fromJson(srcStr, ZeroSearchResponse.class, new JsonTypeAdapter[0]);

        //Initially find ConstraintLayout
        ConstraintLayout  constraintLayout = (ConstraintLayout)view.findViewById(R.id.explore_more_root_view);
        LinearLayout catLayout = null;
        // Starts at 1, so root child 0 is never filled; three categories fill children 1, 2 and 3
        // in list order.
        int grid_id = 1;
        for (final ZeroSearchResponse.ZeroSearchItemInfo item : searchResponse.getCategories()) {
            catLayout = (LinearLayout)constraintLayout.getChildAt(grid_id);
            // getChildAt returns null past the last child, so extra categories are dropped. With
            // five root children only four categories fit, and the fifth ends the loop.
            if(catLayout == null) {
                return;
            }
            catLayout.setVisibility(View.VISIBLE);
            // Every ImageView in the row gets the thumbnail and every NHTextView gets the title,
            // so the row's layout decides how many views show each.
            for(int child_index = 0; child_index < catLayout.getChildCount(); child_index++) {
                if(catLayout.getChildAt(child_index) instanceof ImageView) {
                    ImageView catThumb = (ImageView) catLayout.getChildAt(child_index);
                    ImageLoader.load(item.getThumbnailUrl()).into(catThumb);
                }
                if(catLayout.getChildAt(child_index) instanceof NHTextView) {
                    ((NHTextView)catLayout.getChildAt(child_index)).setText(item.getTitle());
                }
            }

            // Because item is final, each listener keeps its own category. A tap opens a category
            // search from that category's deep link, tagged with the EXPLORE referrer.
            catLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(
                            IntentFactory.searchResultWithDeeplinkIntent(item.getDeepLinkUrl(),
                                    item.getTitle(), new PageReferrer(MimezaReferrer.EXPLORE),
                                    PageType.CATEGORY.getPageType()));
                }
            });
            grid_id++;
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
