/*
 * Holds one video listing. paths keeps file paths in cursor order, and the other maps hold
 * per-video values such as id, display name, size, duration, height and width, keyed by those same
 * paths. folders and groups map a key to a list of strings. The getters return the live
 * collections, so callers fill and read them directly. clear() empties them in place so the object
 * can be reused.
 */
package app.sample.com.sample.views.videolistingnew.loader.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoListingModel {
    private ArrayList<String> titles;
    private ArrayList<String> paths;
    /**
     * The constructor never creates items and clear() leaves it alone, so getItems returns null
     * until setItems is called.
     */
    private List<String> items;
    private HashMap<String, List<String>> groups;
    private HashMap<String, List<String>> folders;
    private HashMap<String, Integer> ids;
    private HashMap<String, String> displayNames;
    private HashMap<String, Long> sizes;
    private HashMap<String, Integer> durations;
    private HashMap<String, Integer> heights;
    private HashMap<String, Integer> widths;

    public VideoListingModel() {
        titles = new ArrayList<>();
        paths = new ArrayList<>();
        groups = new HashMap<>();
        folders = new HashMap<>();
        ids = new HashMap<>();
        displayNames = new HashMap<>();
        sizes = new HashMap<>();
        durations = new HashMap<>();
        heights = new HashMap<>();
        widths = new HashMap<>();

    }

    /**
     * Empties the collections in place, so references already obtained from the getters see the
     * empty state instead of going stale.
     */
    public void clear() {
        paths.clear();
        titles.clear();
        ids.clear();
        sizes.clear();
        widths.clear();
        heights.clear();
        durations.clear();
        displayNames.clear();
        folders.clear();
        groups.clear();
    }


    public ArrayList<String> getTitles() {
        return titles;
    }

    /**
     * Replaces the list object, so a reference taken earlier through getTitles keeps pointing to
     * the old list.
     */
    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    public HashMap<String, Integer> getIds() {
        return ids;
    }

    public HashMap<String, String> getDisplayNames() {
        return displayNames;
    }

    public HashMap<String, Long> getSizes() {
        return sizes;
    }

    public HashMap<String, Integer> getDurations() {
        return durations;
    }

    public HashMap<String, Integer> getHeights() {
        return heights;
    }

    public HashMap<String, Integer> getWidths() {
        return widths;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public HashMap<String, List<String>> getFolders() {
        return folders;
    }

    public HashMap<String, List<String>> getGroups() {
        return groups;
    }

    /**
     * As with setTitles, earlier references from getGroups keep the old map, and a later clear()
     * empties the new one.
     */
    public void setGroups(HashMap<String, List<String>> groups) {
        this.groups = groups;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
