/*
 * Builds the list tab through VideoTabView and registers itself with the hosting
 * VideoListingActivity, then asks it to refresh, which feeds the current model into updateData.
 * The videos field keeps the list last handed to the view, so a tap at a position maps back to the
 * path shown there and is passed to the activity as a VideoPathListener. The host must be a
 * VideoListingActivity that also implements VideoPathListener.
 */
package app.sample.com.sample.views.videolistingnew.fragments.videolistfragment.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.sample.com.sample.views.videolistingnew.activity.VideoListingActivity;
import app.sample.com.sample.views.videolistingnew.fragments.videotab.VideoTabView;
import app.sample.com.sample.views.videolistingnew.loader.model.VideoListingModel;
import app.sample.com.sample.views.videolistingnew.view.VideoPathListener;

import java.util.List;

/**
 * List tab: all videos in one list, or the filtered items while a query is active. It registers
 * with VideoListingActivity, which pushes each loaded model through updateData.
 */
public class VideoListFragment extends Fragment {
    private VideoTabView tabView;
    private List<String> videos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final VideoListingActivity activity = (VideoListingActivity) getActivity();
        tabView = new VideoTabView(activity, container, inflater);
        // Dragging the list moves the listing's app bar.
        tabView.getListView().setScrollViewCallbacks(activity.getListingView());
        // videos is read at click time, so it always matches the latest updateData list.
        tabView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((VideoPathListener) activity).onVideoSelected(videos.get(position));
            }
        });
        // Registering after tabView is built lets the refresh reach a ready view.
        activity.setListFragment(this);
        activity.refreshListFragment();
        return tabView.getRootView();
    }

    /**
     * Shows the model's items when a filter set them, else all its paths.
     */
    public void updateData(VideoListingModel model) {
        // A non-null getItems, even an empty one, wins over getPaths, so an empty filter result
        // shows an empty list.
        videos = model.getItems() != null ? model.getItems() : model.getPaths();
        tabView.updateVideos(videos, model);
    }
}
