/*
 * Builds a folder-to-paths map from a flat path list and returns the folder keys in sorted order
 * for use as group titles. groupByFolder writes into the caller's map, so the map should be empty
 * before grouping one path list.
 */
package app.sample.com.sample.views.videolistingnew.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Groups video paths by the folder that holds them.
 */
public class VideoGroupUtils {

    /**
     * Adds each path to the list of its parent folder path, for example "/sdcard/Movies/a.mp4"
     * under "/sdcard/Movies". Paths keep their order within a folder.
     */
    public static void groupByFolder(ArrayList<String> paths, HashMap<String, List<String>> folders) {
        for (String path : paths) {
            // A path with no slash or a single leading slash, such as "a.mp4" or "/a.mp4", gets an
            // empty folder key.
            String folder = path.substring(0, Math.max(path.lastIndexOf("/"), 0));
            List<String> videos = folders.get(folder);
            // The first path of a folder creates its list, and later paths append to it.
            if (videos == null) {
                videos = new ArrayList<>();
                folders.put(folder, videos);
            }
            videos.add(path);
        }
    }

    /**
     * Folder paths of the groups, sorted.
     */
    public static ArrayList<String> getGroupTitles(HashMap<String, List<String>> folders) {
        // Sorting is plain string order, so "/sdcard/B" comes before "/sdcard/a".
        ArrayList<String> titles = new ArrayList<>(folders.keySet());
        Collections.sort(titles);
        return titles;
    }
}
