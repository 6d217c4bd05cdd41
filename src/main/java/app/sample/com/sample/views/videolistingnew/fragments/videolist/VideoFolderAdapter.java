/*
 * Expandable adapter that shows one group per folder path and one child row per video. setData
 * supplies the folder list, a map from each folder to its video keys, and a VideoListingModel
 * whose lookup maps are keyed by those same keys. Group rows show the folder name, its parent path
 * and its video count. Child rows show title, size, resolution and duration, a grey overlay for
 * videos that fail VideoSearchFilter, and a thumbnail that comes either from ThumbnailCache or
 * from a ThumbnailLoader task. setData only stores references, so the caller must notify the list
 * afterwards.
 */
package app.sample.com.sample.views.videolistingnew.fragments.videolist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.sample.com.sample.views.videolistingnew.loader.model.VideoListingModel;
import app.sample.com.sample.views.videolistingnew.utils.FileSizeUtils;
import app.sample.com.sample.views.videolistingnew.utils.VideoSearchFilter;
import app.sample.com.sample.views.videolistingnew.utils.thumbnailutils.CustomImageView;
import app.sample.com.sample.views.videolistingnew.utils.thumbnailutils.ThumbnailCache;
import app.sample.com.sample.views.videolistingnew.utils.thumbnailutils.ThumbnailLoader;

import com.mimeza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 *
 * Expandable adapter for videos grouped by folder
 */

public class VideoFolderAdapter extends BaseExpandableListAdapter {

    Context context;
    ArrayList<String> folders;
    /**
     * Keys are entries of folders; each child string is a key into the videoInfo maps.
     */
    HashMap<String, List<String>> childrenByFolder;
    private VideoListingModel videoInfo;
    private Bitmap placeholderThumb;

    /**
     * Assigns without notifying; the list only changes after notifyDataSetChanged is called.
     */
    public void setData(HashMap<String, List<String>> childrenByFolder, ArrayList<String> folders, VideoListingModel videoInfo) {
        this.childrenByFolder = childrenByFolder;
        this.folders = folders;
        this.videoInfo = videoInfo;
    }

    public VideoFolderAdapter(Context context) {
        this.context = context;
        // Empty 100x100 bitmap shown inside the AsyncDrawable while a thumbnail loads.
        this.placeholderThumb = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

    }

    @Override
    public int getGroupCount() {
        // Zero groups until setData has supplied folders.
        return folders == null ? 0 : folders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only the map is null-checked; the group's key comes from folders at the same position.
        return childrenByFolder == null ? 0 : childrenByFolder.get(folders.get(groupPosition)).size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return folders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenByFolder.get(folders.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {

        // Inflates only when no recycled view is given; the three views are looked up again on
        // every call.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.tab_folderlist_parent, viewGroup, false);

        }

        TextView folderName = (TextView) view
                .findViewById(R.id.parent_txt);

        TextView videoCount = (TextView) view
                .findViewById(R.id.videoCount);

        TextView folderpath = (TextView) view
                .findViewById(R.id.folder_path);

        try {
            String path = (String) getGroup(groupPosition);

            // Splits the path at its last slash; for example, "/sdcard/Movies/Trips" gives the
            // name "Trips" and the path "/sdcard/Movies".
            int lastindex = path.lastIndexOf("/");

            String name = path.substring(lastindex + 1);

            int count = getChildrenCount(groupPosition);

            folderName.setText(name);

            videoCount.setText(count + "");

            // With no slash, lastindex is -1 and this substring throws; the catch then leaves the
            // path view unchanged after name and count are set.
            folderpath.setText(path.substring(0, lastindex));

        } catch (Exception e) {

        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {

        // The child string is a lookup key for videoInfo, not the text shown.
        String title = (String) getChild(groupPosition, childPosition);

        VideoFolderHolder holder;
        
        // The holder keeps the lookups of a new row in its tag, so recycled rows skip
        // findViewById.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.tab_child, viewGroup, false);

            holder = new VideoFolderHolder();

            holder.title = (TextView) view.findViewById(R.id.VideoTitleNew);

            holder.resolution = (TextView) view.findViewById(R.id.VideoResolutionNew);

            holder.size = (TextView) view.findViewById(R.id.VideoSizeNew);

            holder.thumbnail = (CustomImageView) view.findViewById(R.id.VideoThumbnailNew);
            
            holder.duration = (TextView) view.findViewById(R.id.VideoDurationNew);
             
            holder.overlay = view.findViewById(R.id.grey_overlay);
            
            view.setTag(holder);

        } else {
            holder = (VideoFolderHolder) view.getTag();
        }


        holder.title.setText(videoInfo.getDisplayNames().get(title));

        // The size becomes a decimal string of bytes before FileSizeUtils formats it.
        String size = String.valueOf((long) videoInfo.getSizes().get(title));

        String sizeString = FileSizeUtils.formatSize(size);

        holder.size.setText(sizeString);

        int width = videoInfo.getWidths().get(title);

        int height = videoInfo.getHeights().get(title);

        String resolution = width + "x" + height;

        holder.resolution.setText(resolution);
        
        long duration = videoInfo.getDurations().get(title);

        // Splits milliseconds into hours, minutes and seconds without zero padding; for example,
        // 3725000 ms shows as "1:2:5".
        String durationStr = String.format( "%d:%d:%d",
                TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
        
        holder.duration.setText(durationStr);

        // Rows that match the current search show without the overlay; all others are greyed.
        if(VideoSearchFilter.matches(title, videoInfo)){
            holder.overlay.setVisibility(View.GONE);
        }else{
            holder.overlay.setVisibility(View.VISIBLE);
        }
        
        long videoThumbnailId = (long) videoInfo.getIds().get(title);

        // The cached bitmap is used when present. Otherwise ThumbnailLoader decides whether this
        // view needs a new task for this id, and the AsyncDrawable shows the placeholder while
        // linking the view to that task.
        Bitmap retrievedBitmap = ThumbnailCache.getInstance().getBitmap(title);

        if (retrievedBitmap != null) {
            holder.thumbnail.setImageBitmap(retrievedBitmap);
        }
        else if (ThumbnailLoader.needsLoading(videoThumbnailId, holder.thumbnail)) {

            ThumbnailLoader.ThumbnailTask task = new ThumbnailLoader.ThumbnailTask(holder.thumbnail, context.getContentResolver(), title);
            ThumbnailLoader.AsyncDrawable asyncDrawable = new ThumbnailLoader.AsyncDrawable(context.getResources(), this.placeholderThumb, task);
            holder.thumbnail.setImageDrawable(asyncDrawable);

            // The task receives the id as a string and the title key.
            task.execute(String.valueOf(videoThumbnailId), title);

        } 

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Row views found once at inflation and reused through the view tag.
     */
    private class VideoFolderHolder {

        CustomImageView thumbnail;

        TextView title;

        TextView resolution;

        TextView size;
        
        TextView duration;
        
        View overlay;
    }
}
