/*
 * Binds one local video into a grid cell. It shows the file name and a formatted duration, and
 * loads a 100×100 thumbnail from the MediaStore content URI built from the video's id.
 */
package app.sample.com.sample.views.videolisting.holder;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import app.sample.com.sample.model.entity.LocalVideoInfo;

import com.mimeza.databinding.UgcVideoGridItemBinding;
import com.zalvefen.utils.VideoTimer;
import com.zalvefen.view.holder.ScaledViewHolder;
import com.ralnofen.sdk.network.image.ImageLoader;

public class VideoItemViewHolder extends ScaledViewHolder {
    private UgcVideoGridItemBinding binding;
    private LocalVideoInfo video;
    private Context context;

    public VideoItemViewHolder(UgcVideoGridItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        onBind();
        context = binding.getRoot().getContext();
    }

    @Override
    protected void onBind() {
    }

    @Override
    public void accept(Object data) {
        // The cast throws ClassCastException if the holder is given anything other than a
        // LocalVideoInfo.
        this.video = (LocalVideoInfo) data;
        binding.executePendingBindings();
        binding.displayName.setText(video.getVideoFileName());
        // The duration is stored as a string, so a null or non-numeric value makes Long.parseLong
        // throw NumberFormatException and stops the bind before the thumbnail loads.
        long duration = Long.parseLong(video.getVideoDuration());
        binding.durationText.setText(VideoTimer.formatDuration(duration));
        // Thumbnail is loaded from the video's content uri
        Uri uri = ContentUris.
                withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video.getVideoId());
        // For a video id of 42, the URI is the external video content URI with "/42" appended.
        ImageLoader.load(uri.toString(), true)
                .resize(100, 100)
                .into(binding.videoPoster);
    }
}
