/*
 * Inflates the tab_videolist layout, finds its ObservableListView and attaches a VideoListAdapter
 * that draws tab_child rows. updateVideos passes new keys and model data to the adapter and
 * refreshes the list. The root view and the list view are exposed so the owner can place them and
 * observe scrolling.
 */
package app.sample.com.sample.views.videolistingnew.fragments.videotab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sample.com.sample.views.videolistingnew.fragments.videolist.VideoListAdapter;
import app.sample.com.sample.views.videolistingnew.loader.model.VideoListingModel;

import com.mimeza.R;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import java.util.List;

/**
 *
 * View for showing videos in a tab
 */
public class VideoTabView {

    View rootView;
    ObservableListView listView;
    VideoListAdapter adapter;

    public VideoTabView(Context context, ViewGroup container, LayoutInflater inflater) {

        rootView = inflater.inflate(R.layout.tab_videolist, container, false);

        adapter = new VideoListAdapter(context, R.layout.tab_child);

        listView = (ObservableListView) rootView.findViewById(R.id.ListView);

        listView.setAdapter(adapter);
    }

    public ObservableListView getListView() {
        return listView;
    }

    public void updateVideos(List<String> Titles, VideoListingModel videoInfo) {
        // setData must come before notifyDataSetChanged so the refresh reads the new list.
        adapter.setData(Titles, videoInfo);
        adapter.notifyDataSetChanged();
    }

    public View getRootView() {
        return rootView;
    }

}
