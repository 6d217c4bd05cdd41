/*
 * Inflates the folder tab, backs its expandable list with a VideoFolderAdapter, and registers
 * itself with the hosting VideoListingActivity, then asks that activity to refresh it, which feeds
 * the current model into updateData. updateData gives the adapter the model's groups and titles
 * and redraws the list. Tapping a video passes its path to the activity as a VideoPathListener.
 * The host must be a VideoListingActivity that also implements VideoPathListener, or the casts
 * fail.
 */
package app.sample.com.sample.views.videolistingnew.fragments.folderlistfragment.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import app.sample.com.sample.views.videolistingnew.activity.VideoListingActivity;
import app.sample.com.sample.views.videolistingnew.fragments.folderlistfragment.ObservableFolderList.ObservableExpandableListView;
import app.sample.com.sample.views.videolistingnew.fragments.videolist.VideoFolderAdapter;
import app.sample.com.sample.views.videolistingnew.loader.model.VideoListingModel;
import app.sample.com.sample.views.videolistingnew.view.VideoPathListener;

import com.mimeza.R;

/**
 * Folders tab: the videos grouped by folder in an expandable list. It registers with
 * VideoListingActivity, which pushes each loaded model through updateData.
 */
public class FolderListFragment extends Fragment {
    private VideoFolderAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final VideoListingActivity activity = (VideoListingActivity) getActivity();
        View rootView = inflater.inflate(R.layout.tab_folderlist, container, false);
        ObservableExpandableListView listView = (ObservableExpandableListView) rootView.findViewById(R.id.folder_list);
        adapter = new VideoFolderAdapter(activity);
        listView.setAdapter(adapter);
        // Dragging the list moves the listing's app bar.
        listView.setScrollViewCallbacks(activity.getListingView());
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                ((VideoPathListener) activity).onVideoSelected((String) adapter.getChild(groupPosition, childPosition));
                // Returning true marks the click as handled.
                return true;
            }
        });
        // Registration and refresh come after the adapter exists, so an immediate updateData has
        // an adapter to fill.
        activity.setFolderFragment(this);
        activity.refreshFolderFragment();
        return rootView;
    }

    /**
     * Depends on onCreateView having created the adapter; called earlier, adapter is still null.
     */
    public void updateData(VideoListingModel model) {
        adapter.setData(model.getGroups(), model.getTitles(), model);
        adapter.notifyDataSetChanged();
    }
}
