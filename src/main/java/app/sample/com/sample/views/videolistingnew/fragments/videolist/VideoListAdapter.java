/*
 * Flat list adapter for video rows. It keeps its own list of video keys and a VideoListingModel
 * given through setData instead of using ArrayAdapter's internal storage. getView binds each row
 * from the model's lookup maps: title, size, duration, resolution and a grey overlay for items not
 * matching VideoSearchFilter. The thumbnail comes from ThumbnailCache or is started as a
 * ThumbnailLoader task.
 */
package app.sample.com.sample.views.videolistingnew.fragments.videolist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.sample.com.sample.views.videolistingnew.loader.model.VideoListingModel;
import app.sample.com.sample.views.videolistingnew.utils.FileSizeUtils;
import app.sample.com.sample.views.videolistingnew.utils.VideoSearchFilter;
import app.sample.com.sample.views.videolistingnew.utils.thumbnailutils.CustomImageView;
import app.sample.com.sample.views.videolistingnew.utils.thumbnailutils.ThumbnailCache;
import app.sample.com.sample.views.videolistingnew.utils.thumbnailutils.ThumbnailLoader;

import com.mimeza.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 *
 * Adapter for showing videos in tab view
 */
public class VideoListAdapter extends ArrayAdapter<String>  {

    private List<String> videos;
    private Context context;
    private int layoutResId;
    private VideoListingModel videoInfo;
    Bitmap placeholderThumb;

    public VideoListAdapter(Context context, int layoutResourceId){
        super(context, layoutResourceId);
        this.context = context;
        this.layoutResId = layoutResourceId;
    }

    @Override
    public int getCount() {
        // The count comes from the list given in setData, not from ArrayAdapter's storage; it is
        // zero until setData runs.
        return videos != null? videos.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // The list entry is a key into the videoInfo maps.
        String title = videos.get(position);
        VideoItemHolder holder = new VideoItemHolder();
        View row = convertView;

        // New rows are inflated from layoutResId and keep their views in a holder tag; recycled
        // rows take the holder from their tag.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResId, parent, false);
            holder.title = (TextView) row.findViewById(R.id.VideoTitleNew);
            holder.resolution = (TextView) row.findViewById(R.id.VideoResolutionNew);
            holder.size = (TextView) row.findViewById(R.id.VideoSizeNew);
            holder.thumbnail = (CustomImageView) row.findViewById(R.id.VideoThumbnailNew);
            holder.duration = (TextView) row.findViewById(R.id.VideoDurationNew);
            holder.overlay = row.findViewById(R.id.grey_overlay);
            row.setTag(holder);
        }
        else {
            holder = (VideoItemHolder) row.getTag();
        }

        long videoThumbnailId; String videoTitle; long size; int duration;
        int resolutionx; int resolutiony;
        String videoSize  ="";
        String videoResolution  ="";

        holder.title.setText(title);

        videoTitle = videoInfo.getDisplayNames().get(title);

        duration = videoInfo.getDurations().get(title);

        size = videoInfo.getSizes().get(title);

        resolutionx = videoInfo.getWidths().get(title);

        resolutiony = videoInfo.getHeights().get(title);

        videoSize = String.valueOf(size);
        videoSize = FileSizeUtils.formatSize(videoSize);

        // Uses a capital X, for example "1920X1080".
        videoResolution = resolutionx + "X" + resolutiony;

        holder.title.setText(videoTitle);
        
        holder.size.setText(videoSize);

        // Same unpadded split as the folder adapter; for example, 61000 ms shows as "0:1:1".
        holder.duration.setText(String.format( "%d:%d:%d",
                TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        ));
        
        holder.resolution.setText(videoResolution);

        if(VideoSearchFilter.matches(title, videoInfo)){
            holder.overlay.setVisibility(View.GONE);
        }else{
            holder.overlay.setVisibility(View.VISIBLE);
        }

        videoThumbnailId = videoInfo.getIds().get(title);

        // Cache first; otherwise a task is started only when ThumbnailLoader reports that the view
        // needs loading for this id.
        Bitmap retrievedBitmap = ThumbnailCache.getInstance().getBitmap(title);

        if (retrievedBitmap != null) {
            holder.thumbnail.setImageBitmap(retrievedBitmap);
        }
        else if (ThumbnailLoader.needsLoading(videoThumbnailId, holder.thumbnail)) {

            ThumbnailLoader.ThumbnailTask task = new ThumbnailLoader.ThumbnailTask(holder.thumbnail, context.getContentResolver(), title);
            ThumbnailLoader.AsyncDrawable asyncDrawable = new ThumbnailLoader.AsyncDrawable(context.getResources(), this.placeholderThumb, task);
            holder.thumbnail.setImageDrawable(asyncDrawable);

            task.execute(String.valueOf(videoThumbnailId), title);

        }
        return row;
    }

    /**
     * Stores references only; VideoTabView.updateVideos calls notifyDataSetChanged right after.
     */
    public void setData(List<String> videos, VideoListingModel videoInfo) {
        this.videos = videos;
        this.videoInfo = videoInfo;
    }

    private class VideoItemHolder {

        CustomImageView thumbnail;

        TextView title;

        TextView resolution;

        TextView size;
        
        TextView duration;
        
        View overlay;
    }



}
