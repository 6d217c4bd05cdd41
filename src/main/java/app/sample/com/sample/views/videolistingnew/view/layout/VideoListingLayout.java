/*
 * Inflates and owns the video listing screen's views. It connects the pager, tabs, toolbar and
 * search view, and forwards user actions to the host's VideoListingCallbacks and QueryListener. It
 * switches among three panels: the permission prompt, the empty state, and the tab content. As
 * scroll callbacks, it slides the app bar up to toolbar height while dragging and snaps it fully
 * shown or hidden when the touch ends.
 */
package app.sample.com.sample.views.videolistingnew.view.layout;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import app.sample.com.sample.views.videolistingnew.view.adapter.VideoListingPagerAdapter;

import com.mimeza.R;
import com.zalvefen.helpers.LanguageThemeHelper;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.ralnofen.common.view.customview.fontview.NHButton;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class VideoListingLayout implements SearchView.OnCloseListener,
        SearchView.OnQueryTextListener, View.OnClickListener, SearchCallbacks,
        ObservableScrollViewCallbacks {
    private static String MVP_TAG = "videolistmvp";
    /**
     * Scroll position at the start of the current drag. It is reset to 0 when the touch ends.
     */
    int scrollOffset;
    Window window;
    private TabLayout tabLayout;
    private float density;
    private Context context;
    private VideoListingCallbacks callbacks;
    private RelativeLayout permissionHolder;
    private RelativeLayout emptyInfoHolder;
    private View listingTab;
    private AppBarLayout appBarLayout;
    private View rootView;
    private Toolbar toolbar;
    private NHButton permissionButton;
    private NHButton homeButton;
    private QueryListener queryListener;
    private ViewPager viewPager;

    public VideoListingLayout(Context context, ViewGroup appbarLayout, VideoListingCallbacks cb) {
        this.context = context;
        // The context must be an AppCompatActivity, because it supplies the fragment manager, the
        // window and the support action bar.
        AppCompatActivity activity = (AppCompatActivity) context;
        callbacks = cb;
        Resources resources = this.context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Converts densityDpi to a scale factor; for example, 480 dpi gives 3.0.
        density = metrics.densityDpi / 160f;
        // With a null parent the inflated layout itself becomes rootView; with a parent, inflate
        // attaches to it and returns the parent.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.activity_video_listing, appbarLayout);
        permissionHolder = rootView.findViewById(R.id.video_permission_enable_holder);
        emptyInfoHolder = rootView.findViewById(R.id.video_empty_info_parent);
        listingTab = rootView.findViewById(R.id.video_listing_tab);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setCurrentItem(0);

        // The title order must match the adapter positions: folder tab first, list tab second.
        CharSequence Titles[] = {context.getResources().getString(R.string.folder_tab_name), context.getResources().getString(R.string.list_tab_name)};
        VideoListingPagerAdapter adapter = new VideoListingPagerAdapter(activity.getSupportFragmentManager(), Titles);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        window = ((AppCompatActivity) context).getWindow();

        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        tabLayout.setBackgroundColor(LanguageThemeHelper.getSelectedColor());
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
        // Called after setAdapter so the tabs are built from the adapter's pages and titles.
        tabLayout.setupWithViewPager(viewPager);
        toolbar = rootView.findViewById(R.id.tool_bar);
        toolbar.setBackgroundColor(LanguageThemeHelper.getSelectedColor());
        // The toolbar becomes the activity's action bar, and its navigation icon routes to
        // onBackRequested.
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbacks.onBackRequested();
            }
        });
        permissionButton = rootView.findViewById(R.id.permission_request_button);
        homeButton = rootView.findViewById(R.id.home_button);
        SearchView searchView = rootView.findViewById(R.id.search_view);
        // Both submit and every text change go to queryListener, so the list filters as the user
        // types. setQueryListener must be called before any input.
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
    }

    public void setQueryListener(QueryListener queryListener) {
        this.queryListener = queryListener;
    }

    public View getRootView() {
        return rootView;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public boolean onClose() {
        // Returning false lets SearchView run its default close handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        queryListener.onQuerySubmitted(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        queryListener.onQuerySubmitted(query);
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * On grant, the permission and empty panels are hidden and the button listeners are removed.
     * On denial, the permission panel is shown with a button that asks the host to check again.
     */
    public void setPermissionState(boolean isGranted) {
        if (isGranted) {
            permissionHolder.setVisibility(View.GONE);
            emptyInfoHolder.setVisibility(View.GONE);
            listingTab.setVisibility(View.VISIBLE);
            permissionButton.setOnClickListener(null);
            homeButton.setOnClickListener(null);
        } else {
            permissionHolder.setVisibility(View.VISIBLE);
            listingTab.setVisibility(View.GONE);
            emptyInfoHolder.setVisibility(View.GONE);
            permissionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callbacks != null) {
                        callbacks.onPermissionRequested();
                    }
                }
            });
        }
    }

    /**
     * The empty panel replaces the tabs, and its home button routes to onBackRequested.
     */
    public void showEmptyState() {
        emptyInfoHolder.setVisibility(View.VISIBLE);
        permissionHolder.setVisibility(View.GONE);
        listingTab.setVisibility(View.GONE);
        permissionButton.setOnClickListener(null);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callbacks != null) {
                    callbacks.onBackRequested();
                }
            }
        });
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (dragging) {
            int toolbarHeight = toolbar.getHeight();
            float currentHeaderTranslationY = ViewHelper.getTranslationY(appBarLayout);
            // The first scroll of a drag records the start position unless the header is already
            // fully hidden. For example, with a toolbar 150 px high and a drag starting at scrollY
            // 400, scrollY 460 gives translation −60 and scrollY 600 clamps to −150.
            if (firstScroll && -toolbarHeight < currentHeaderTranslationY) {
                scrollOffset = scrollY;
            }
            scrollY = scrollY - scrollOffset;
            float headerTranslationY = ScrollUtils.getFloat(-scrollY, -toolbarHeight, 0);
            // Cancelling any running header animation keeps it from fighting the manual
            // translation.
            ViewPropertyAnimator.animate(appBarLayout).cancel();
            ViewHelper.setTranslationY(appBarLayout, headerTranslationY);
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        scrollOffset = 0;
        // DOWN shows the header and UP hides it; any other state leaves it where it is.
        if (scrollState == ScrollState.DOWN) {
            animateHeaderShow();
        } else if (scrollState == ScrollState.UP) {
            animateHeaderHide();
        }
    }

    private void animateHeaderShow() {
        // Animates back to 0 over 200 ms only when the header is displaced. The platform animator
        // is also aimed at 0 with a decelerating curve.
        if (ViewHelper.getTranslationY(appBarLayout) != 0) {
            ViewPropertyAnimator.animate(appBarLayout).cancel();
            ViewPropertyAnimator.animate(appBarLayout).translationY(0f).setDuration(200L).start();
        }
        appBarLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }

    private void animateHeaderHide() {
        float headerTranslationY = ViewHelper.getTranslationY(appBarLayout);
        int toolbarHeight = toolbar.getHeight();
        // Slides the header up by the full toolbar height over 200 ms unless it is already there.
        if (headerTranslationY != -toolbarHeight) {
            ViewPropertyAnimator.animate(appBarLayout).cancel();
            ViewPropertyAnimator.animate(appBarLayout).translationY((float) -toolbarHeight).setDuration(200L).start();
        }
    }
}
