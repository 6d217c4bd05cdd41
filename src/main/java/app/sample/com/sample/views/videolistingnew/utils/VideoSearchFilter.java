/*
 * Filters local video paths by a case-insensitive match on the file name, either as a flat list or
 * folder by folder, and decides which videos may be posted by their duration. filterFolders reuses
 * filterVideos on a copy of each folder's list, and both duration checks share the 60-second
 * limit.
 */
package app.sample.com.sample.views.videolistingnew.utils;

import app.sample.com.sample.model.entity.VideoMetaData;
import app.sample.com.sample.views.videolistingnew.loader.model.VideoListingModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Filters the local videos by a query on their file names, and tells which videos may be posted:
 * those no longer than 60 seconds.
 */
public class VideoSearchFilter {
    /**
     * 60 * 1000 = 60,000 ms; a video of exactly that length is still allowed.
     */
    private static final long MAX_DURATION_MS = 60 * 1000;

    /**
     * Paths whose file name contains the query, ignoring case, in their given order.
     */
    public static List<String> filterVideos(String query, ArrayList<String> paths) {
        // Both query and name are lowercased with the device locale, so matches can differ between
        // locales.
        String lowerQuery = query.toLowerCase(Locale.getDefault());
        List<String> videos = new ArrayList<>();
        for (String path : paths) {
            // The name is everything after the last slash, or the whole path when there is none.
            String name = path.substring(path.lastIndexOf("/") + 1);
            if (name.toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                videos.add(path);
            }
        }
        return videos;
    }

    /**
     * A new map with only the matching videos of each folder; folders without one are left out.
     */
    public static HashMap<String, List<String>> filterFolders(String query, HashMap<String, List<String>> folders) {
        HashMap<String, List<String>> groups = new HashMap<>();
        for (Map.Entry<String, List<String>> folder : folders.entrySet()) {
            // Each folder's list is copied into an ArrayList, because filterVideos takes that
            // type.
            List<String> videos = filterVideos(query, new ArrayList<>(folder.getValue()));
            if (!videos.isEmpty()) {
                groups.put(folder.getKey(), videos);
            }
        }
        return groups;
    }

    /**
     * Whether the listed video at path may be posted.
     */
    public static boolean matches(String path, VideoListingModel videoInfo) {
        // The path must be a key of getDurations(), because the value is unboxed for the
        // comparison.
        return videoInfo.getDurations().get(path) <= MAX_DURATION_MS;
    }

    /**
     * Whether a probed video may be posted; an unknown length counts as not allowed.
     */
    public static boolean isAllowed(VideoMetaData videoMetaData) {
        // "45000" is allowed and "60001" is not; a length that is not a whole number throws
        // NumberFormatException.
        return videoMetaData.getVideoLength() != null
                && Long.parseLong(videoMetaData.getVideoLength()) <= MAX_DURATION_MS;
    }
}
