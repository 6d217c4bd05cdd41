/*
 * Keeps one preference entry per asset id, holding the name of its UploadInfo state. Also builds
 * the asset that stands for a post whose video is still on the device. That asset carries its
 * upload details, so a later retry can hand them back to UploadService.
 */
package app.sample.com.sample.upload.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.sample.com.sample.model.entities.server.handshake.UploadFeedDetails;
import app.sample.com.sample.model.entity.UGCFeedAsset;

/**
 * Upload state per asset id, kept in preferences so it outlives the service, and the local feed
 * asset built from the details of a new post.
 */
public class UploadUtils {

    private static final String PREFS_NAME = "upload_status";

    /**
     * @return the stored state, or null when nothing was recorded for the asset
     */
    public static UploadInfo getUploadStatus(Context context, String assetId) {
        // A stored string that is not an UploadInfo name makes valueOf throw
        // IllegalArgumentException.
        String status = getPreferences(context).getString(assetId, null);
        return status == null ? null : UploadInfo.valueOf(status);
    }

    public static void setUploadStatus(Context context, String assetId, UploadInfo status) {
        // Overwrites any earlier state for the same id, and a null status throws. apply writes to
        // disk in the background, while later reads see the new value at once.
        getPreferences(context).edit().putString(assetId, status.name()).apply();
    }

    /**
     * Builds the local asset from the upload details, with the field names UploadService maps
     * back when it serializes a feed.
     */
    public static UGCFeedAsset createFeedAsset(UploadFeedDetails details) {
        UGCFeedAsset feedAsset = new UGCFeedAsset();
        feedAsset.setContentId(details.getContentId());
        feedAsset.setContentTitle(details.getTitle());
        feedAsset.setPreparedContentTitle(details.getTitle());
        feedAsset.setTags(details.getHashtags());
        // Url and thumbnail are local file paths; the detail screen's upload retry sends this url
        // to UploadService as the file path.
        feedAsset.setUrl(details.getVideoFilePath());
        feedAsset.setThumbnailUrl(details.getImageFilePath());
        feedAsset.setOrientation(details.getOrientation());
        feedAsset.setPixelSize(details.getPixelSize());
        feedAsset.setTrackInfo(details.getTrackInfo());
        feedAsset.setVideoShades(details.getVideoShade());
        feedAsset.setUserLang(details.getUserLang());
        feedAsset.setCategoryTitle(details.getCategoryTitle());
        feedAsset.setVideoRecordedFromApp(details.isVideoRecordedFromApp());
        UGCFeedAsset.UserInfo user = new UGCFeedAsset.UserInfo();
        // Only the uuid is set on the user; the detail screen compares it with the signed-in id to
        // decide whether to offer delete.
        user.setUserUuid(details.getUserUuid());
        feedAsset.setUser(user);
        // Marks the asset as local and keeps the details, which the detail screen passes back to
        // UploadService as feedInfo when it retries.
        feedAsset.setLocalVideo(true);
        feedAsset.setLocalVideoUploadDetails(details);
        return feedAsset;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
