/*
 * Screen that lists device videos in a folder tab and a flat list tab. onCreate builds the layout
 * and starts the storage permission check. A grant creates the loader, whose results arrive in
 * onLoaded. onLoaded applies any active search query to the cached model and pushes it to
 * whichever fragments have registered through the setters. Search text re-runs onLoaded on the
 * cached model, and picking a video opens the preview screen with its path and metadata.
 */
package app.sample.com.sample.views.videolistingnew.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import app.sample.com.sample.videoediting.activity.UGCVideoPreviewActivity;
import app.sample.com.sample.videoediting.videoutils.VideoUtils;
import app.sample.com.sample.views.videolistingnew.fragments.folderlistfragment.view.FolderListFragment;
import app.sample.com.sample.views.videolistingnew.fragments.videolistfragment.view.VideoListFragment;
import app.sample.com.sample.views.videolistingnew.loader.ListingCallbacks;
import app.sample.com.sample.views.videolistingnew.loader.StoragePermissionPresenter;
import app.sample.com.sample.views.videolistingnew.loader.VideoListingLoader;
import app.sample.com.sample.views.videolistingnew.loader.model.VideoListingModel;
import app.sample.com.sample.views.videolistingnew.utils.VideoGroupUtils;
import app.sample.com.sample.views.videolistingnew.utils.VideoSearchFilter;
import app.sample.com.sample.views.videolistingnew.view.VideoPathListener;
import app.sample.com.sample.views.videolistingnew.view.layout.SearchCallbacks;
import app.sample.com.sample.views.videolistingnew.view.layout.VideoListingCallbacks;
import app.sample.com.sample.views.videolistingnew.view.layout.VideoListingLayout;

import com.zalvefen.view.activity.BaseActivity;
import com.ralnofen.common.helper.common.AndroidUtils;

public class VideoListingActivity extends BaseActivity implements VideoPathListener, VideoListingCallbacks,
        ListingCallbacks.LoadListener, SearchCallbacks.QueryListener {
    private final String TAG = VideoListingActivity.class.getSimpleName();
    VideoListingLayout listingView;
    VideoListingLoader presenter;
    ViewPager viewPager;
    VideoListFragment listFragment;
    FolderListFragment folderFragment;
    VideoListingModel listingData;
    StoragePermissionPresenter permissionChecker;
    /**
     * True only while query is non-empty; onLoaded reads both fields to choose between filtered
     * and full lists.
     */
    boolean filtering;
    String query;
    private int sortType;


    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    @SuppressLint("MissingPermission")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The activity serves as both the context and the layout's callbacks, and the null root
        // makes the inflated view the layout's root view.
        listingView = new VideoListingLayout(this, null, this);
        listingView.setQueryListener(this);
        setContentView(listingView.getRootView());
        viewPager = listingView.getViewPager();
        // The loader is not created here; it waits for onPermissionChanged to report a grant, so
        // nothing loads without storage access.
        permissionChecker = new StoragePermissionPresenter(this, this);
        permissionChecker.start();
    }

    private void initPresenter() {
        if (presenter == null) {
            // Falls back to sort type 3 when no preference is saved. The null check keeps repeated
            // grants from building a second loader.
            sortType = PreferenceManager.getDefaultSharedPreferences(this).getInt("sort_type", 3);
            presenter = new VideoListingLoader(this, sortType);
            presenter.setListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onLoaded(VideoListingModel videoListingModel) {
        // The model is cached so a later query can be reapplied without reloading. A null model or
        // empty paths shows the empty panel and leaves the fragments unchanged.
        this.listingData = videoListingModel;
        if (this.listingData == null || AndroidUtils.isNullOrEmpty(listingData.getPaths())) {
            listingView.showEmptyState();
            return;
        }
        // Apply the active search query, or restore the full lists
        if (filtering) {
            // Filtered results go into items and groups, while the full paths and folders stay
            // intact so clearing the query can restore them.
            listingData.setItems(VideoSearchFilter.filterVideos(query, listingData.getPaths()));
            listingData.setGroups(VideoSearchFilter.filterFolders(query, listingData.getFolders()));
        } else {
            if (listingData.getTitles() != null) {
                listingData.getTitles().clear();
            }
            listingData.getTitles().addAll(listingData.getPaths());

            if (listingData.getGroups() != null) {
                listingData.getGroups().clear();
            }
            // The groups are cleared before refilling from the full folder map, so repeated calls
            // do not pile up entries.
            listingData.getGroups().putAll(listingData.getFolders());
        }
        // In both branches the titles are recomputed from the current groups, so they follow the
        // filter.
        listingData.setTitles(VideoGroupUtils.getGroupTitles(listingData.getGroups()));
        // Each refresh does nothing until its fragment has registered through the setter, so a
        // fragment that registers later gets data only on the next load or query.
        refreshFolderFragment();
        refreshListFragment();
    }

    public void refreshListFragment() {
        if (listFragment != null && listingData != null) {
            listFragment.updateData(listingData);
        }
    }

    public void refreshFolderFragment() {
        if (folderFragment != null && listingData != null) {
            folderFragment.updateData(listingData);
        }
    }

    public void setListFragment(VideoListFragment fragment) {
        this.listFragment = fragment;
    }

    public void setFolderFragment(FolderListFragment fragment) {
        this.folderFragment = fragment;
    }

    @Override
    public void onVideoSelected(String videoPath) {
        Intent intent = new Intent(this, UGCVideoPreviewActivity.class);
        intent.putExtra("recordedFromApp", false);
        intent.putExtra("filepath", videoPath);
        // The metadata is read from the file synchronously before the preview starts.
        intent.putExtra("videoMetadata", VideoUtils.getVideoMetaData(videoPath));
        startActivity(intent);
    }

    public VideoListingLayout getListingView() {
        return listingView;
    }

    @Override
    public void onPermissionChanged(boolean isGranted) {
        // The layout switches panels first. On denial, its permission button calls
        // onPermissionRequested, which runs the check again.
        listingView.setPermissionState(isGranted);
        if (isGranted) {
            initPresenter();
        }
    }

    @Override
    public void onPermissionRequested() {
        permissionChecker.start();
    }

    @Override
    public void onBackRequested() {
        finish();
    }

    /**
     * A query typed in the toolbar search view filters the loaded lists; an empty one restores
     * them.
     */
    @Override
    public void onQuerySubmitted(String query) {
        this.query = query;
        // An empty query turns filtering off. For example, typing "ca" and then deleting both
        // letters sends "" and brings back the full lists.
        filtering = !AndroidUtils.isEmpty(query);
        if (listingData != null) {
            if (!filtering) {
                // Items are cleared because the unfiltered branch of onLoaded never resets them.
                listingData.setItems(null);
            }
            // Before the first load the query is only stored, and it is applied once onLoaded
            // receives data.
            onLoaded(listingData);
        }
    }
}
