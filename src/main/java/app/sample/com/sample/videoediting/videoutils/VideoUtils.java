/*
 * Static helpers for local video files. They read resolution and metadata through
 * MediaMetadataRetriever, check whether a file exists, and manage the app's external
 * "SampleappVideo" directory. clearAllCreatedVideoFiles works with VideoStore: it loads the
 * logged-in user's stored feeds and deletes every file in that directory whose name is not a
 * suffix of a stored video path or thumbnail URL. isVideoSavedInDb and isPathInList do those two
 * checks. Most failures are caught and logged, so callers get an empty, false or default result
 * rather than an exception.
 */
package app.sample.com.sample.videoediting.videoutils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;

import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.model.entity.VideoMetaData;
import app.sample.com.sample.upload.storage.VideoStore;

import com.zalvefen.utils.SsoUtils;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoUtils {
    private static final String TAG = VideoUtils.class.getSimpleName();

    /**
     * @param savedVideoFile the video file path
     * @param rotation       the rotation value
     * @return the resolution as "AxB", swapped when a rotation is given, or an empty string if it can't be read.
     */
    public static String getResolution(String savedVideoFile, String rotation) {
        String resolution = "";
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(savedVideoFile); //can be a file path or url

            // The variable names are crossed: videoHeight holds the width and videoWidth the
            // height. Without rotation the result is width x height, so a 1920 by 1080 file gives
            // "1920x1080". Any non-empty rotation, including "0", swaps it to "1080x1920". A
            // missing value makes Integer.valueOf throw, and the result stays empty.
            int videoHeight = Integer.valueOf(mediaMetadataRetriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int videoWidth = Integer.valueOf(mediaMetadataRetriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            mediaMetadataRetriever.release();
            if (!AndroidUtils.isEmpty(rotation)) {
                resolution = videoWidth + "x" + videoHeight;
            } else {
                resolution = videoHeight + "x" + videoWidth;
            }
        } catch (Exception e) {

        }
        return resolution;
    }

    /**
     * @return boolean
     * check for the file exist or not
     */
    public static boolean fileExists(Activity activity, String filePath) {
        try {
            // A null path throws in the File constructor; that is logged and false is returned.
            File videoFile = new File(filePath);
            if (videoFile.exists()) {
                return true;
            }
        } catch (Exception e) {
            Logger.caughtException(e);
        }
        return false;
    }

    /**
     * Returns the app-specific directory on external storage where videos are stored, creating it if needed.
     *
     * @param context: context
     * @return the video directory
     */
    public static File getVideoDirectory(Context context) {
        File videoDir = new File(context.getExternalFilesDir(null), "SampleappVideo");
        // mkdirs returns false both when creation fails and when the directory already exists. The
        // same File is returned either way, so callers cannot assume it exists.
        if (!videoDir.mkdirs()) {
            videoDir.mkdir();
        }
        return videoDir;
    }

    /**
     * Deletes the files in the video directory that are not referenced by the locally stored videos.
     *
     * @param context: context
     */
    public static void clearAllCreatedVideoFiles(Context context) {
        try {
            VideoStore videoStore = new VideoStore(context);
            // Stays null when no user is logged in. Then neither check below matches, and every
            // file in the directory is deleted.
            List<UGCFeedAsset> localStoredVideoList = null;
            ArrayList<String> localStoredVideoThumbnailUrl = new ArrayList<>();

            if (!AndroidUtils.isEmpty(SsoUtils.getUserId())) {
                //User is loggedIn
                //Get the localStorage feed list
                Logger.debug(TAG, "clearAllCreatedVideoFiles :: reterive local DB");
                localStoredVideoList = videoStore.loadVideos(SsoUtils.getUserId());
                if (localStoredVideoList != null && localStoredVideoList.size() > 0) {
                    for (int i = 0; i < localStoredVideoList.size(); i++) {
                        UGCFeedAsset ugcFeedAsset = localStoredVideoList.get(i);
                        // Thumbnail URLs are collected as well, so a thumbnail file they name is
                        // kept.
                        if (!AndroidUtils.isEmpty(ugcFeedAsset.getThumbnailUrl())) {
                            localStoredVideoThumbnailUrl.add(ugcFeedAsset.getThumbnailUrl());
                        }
                    }
                }
            }

            if (Logger.isLoggingEnabled()) {
                if (!AndroidUtils.isNullOrEmpty(localStoredVideoList)) {
                    Logger.debug(TAG, "isVideoSavedInDB :: localStoredVideoList size :: " + localStoredVideoList.size());
                    for (UGCFeedAsset ugcFeedAssetx : localStoredVideoList) {
                        Logger.debug(TAG, "isVideoSavedInDB :: localStoredVideoList items :: " + ugcFeedAssetx.getLocalVideoUploadDetails().getVideoFilePath());
                    }
                }
            }

            // Same path as getVideoDirectory, but it is not created here. If it is missing,
            // isDirectory is false and nothing is deleted.
            File videoDir = new File(context.getExternalFilesDir(null), "SampleappVideo");
            if (videoDir.isDirectory()) {
                Logger.debug(TAG, "clearAllCreatedVideoFiles :: Files count :: " + videoDir.list().length);

                String[] children = videoDir.list();
                for (int i = 0; i < children.length; i++) {
                    //Here If video path is present in DB then don't delete else delete
                    if (!(isVideoSavedInDb(localStoredVideoList, children[i]) || isPathInList(localStoredVideoThumbnailUrl, children[i]))) {
                        Logger.debug(TAG, "clearAllCreatedVideoFiles :: File Deleted :: " + children[i]);
                        // The result of delete is not checked.
                        new File(videoDir, children[i]).delete();
                    }
                }
            }
        } catch (Exception e) {
            Logger.caughtException(e);
        }
    }

    /**
     * True when any non-null feed with upload details has a video path ending in filePath. A null
     * or empty list gives false.
     */
    private static boolean isVideoSavedInDb(List<UGCFeedAsset> localStoredVideoList, String filePath) {
        if (!AndroidUtils.isNullOrEmpty(localStoredVideoList)) {
            for (UGCFeedAsset ugcFeedAsset : localStoredVideoList) {
                if (ugcFeedAsset != null &&
                        ugcFeedAsset.getLocalVideoUploadDetails() != null &&
                        ugcFeedAsset.getLocalVideoUploadDetails().getVideoFilePath().endsWith(filePath)) {
                    //VideoPath Saved in the DB , So don't delete this file
                    Logger.debug(TAG, "isVideoSavedInDB :: * File saved in  DB :: " + filePath);
                    return true;
                }
            }
        } else {
            Logger.debug(TAG, "isVideoSavedInDB :: localStoredVideoList is NULL");
        }

        return false;
    }

    /**
     * The same suffix test run against the collected thumbnail URLs. The list holds no nulls,
     * because only non-empty URLs are added to it.
     */
    private static boolean isPathInList(ArrayList<String> localStoredVideoThumbnailUrl, String filePath) {
        if (!AndroidUtils.isNullOrEmpty(localStoredVideoThumbnailUrl)) {
            for (String tempUrl : localStoredVideoThumbnailUrl) {
                if (tempUrl.endsWith(filePath)) {
                    //Path Saved in the List , So don't delete this file
                    return true;
                }
            }
        } else {
            Logger.debug(TAG, "isVideoSavedInDB :: localStoredVideoList is NULL");
        }

        return false;
    }

    /**
     * Builds a VideoMetaData for the file. Fields not yet set when reading fails keep their
     * defaults.
     */
    public static VideoMetaData getVideoMetaData(String videoFilePath) {

        VideoMetaData videoMetaData = new VideoMetaData();

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The size is set before the retriever opens the file, so it is recorded even when
            // metadata reading fails. File.length gives 0 for a missing file.
            videoMetaData.setFileSize(new File(videoFilePath).length());
            retriever.setDataSource(videoFilePath);
            int videoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int videoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // Duration, audio flag and rotation are stored as the raw strings the retriever
            // returns, which may be null.
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String audio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            String rotate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

            videoMetaData.setWidth(videoWidth);
            videoMetaData.setHeight(videoHeight);
            videoMetaData.setVideoLength(duration);
            videoMetaData.setIsAudioPresent(audio);
            videoMetaData.setRotation(rotate);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Release runs on both the success and the failure path.
            try { retriever.release(); } catch (java.io.IOException ignore) { }
        }

        return videoMetaData;
    }

}
