/*
 * Keeps per-card paging state in a static LRU cache keyed by card position, holding at most seven
 * entries. create puts a new instance for a position, getInstance returns it while it is still
 * cached, and remove clears it and drops it. tearDown empties and discards the cache, after which
 * the other three static methods dereference a null map and throw NullPointerException, so it must
 * come last. Each instance accumulates story objects across pages, holds the next page's
 * CurrentPageInfo, and keeps flags for an ongoing fetch and for noDataServer.
 */
package com.zalvefen.model.entity.pageinfo;

import android.support.v4.util.LruCache;

import com.ralnofen.common.helper.common.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MimezaPageInfo implements Serializable{

    public static final String TAG = MimezaPageInfo.class.getSimpleName();
    private static int MAX_NUMBER_OF_CACHE_LISTS = 7;
    /**
     * sizeOf returns 1 per entry, so the limit of seven counts instances. With positions 0 to 6
     * filled, create(7) evicts position 0 unless 0 was read or written since. entryRemoved does
     * nothing, so an evicted instance keeps its stories.
     */
    private static LruCache<Integer, MimezaPageInfo> instanceMap =  new LruCache<Integer, MimezaPageInfo>(MAX_NUMBER_OF_CACHE_LISTS) {
        @Override
        protected int sizeOf(Integer key, MimezaPageInfo value) {
            return 1;
        }

        @Override
        protected void entryRemoved(boolean evicted, Integer key, MimezaPageInfo oldValue, MimezaPageInfo newValue) {
        }
    };

    public enum END_POINT_TYPE {
        QUERY,
        URL,
        DEEPLINK
    }

    private MimezaPageInfo() {}

    private List<Object> stories = new ArrayList<>();
    private CurrentPageInfo backup;
    private boolean isFetchingNextPage;
    private CurrentPageInfo nextPageInfo;
    private boolean noDataServer;
    private String searchQuery;
    private String searchType;
    private String searchDeeplink;

    public static MimezaPageInfo getInstance(Integer cardPosition) {
        return instanceMap.get(cardPosition);
    }

    public static void tearDown() {
        if (instanceMap != null) {
            Logger.debug(TAG, "tearing down LRU cache");
            instanceMap.evictAll();
            instanceMap = null;
        }
    }

    /**
     * Only the construction sits inside the lock. The put replaces any instance already cached for
     * the same position, and getInstance no longer returns the replaced one.
     */
    public static MimezaPageInfo create(Integer cardPosition){
        MimezaPageInfo mimezaPageInfo;
        synchronized (MimezaPageInfo.class) {
            mimezaPageInfo = new MimezaPageInfo();
        }
        instanceMap.put(cardPosition, mimezaPageInfo);
        return mimezaPageInfo;
    }

    public static void remove(Integer cardPosition){
        // Clears the stories list in place before dropping the entry. Because copyFrom shares that
        // list, any instance copied from this one loses its stories too.
        MimezaPageInfo instance = instanceMap.get(cardPosition);
        if(instance != null){
            instance.stories.clear();
            instance.backup = null;
            instance.nextPageInfo = null;
        }
        instanceMap.remove(cardPosition);
    }

    /**
     * Makes a shallow copy. The stories list and both CurrentPageInfo objects become shared, so
     * stories added through either instance show up in both.
     */
    public void copyFrom(MimezaPageInfo mimezaPageInfo){
        this.stories = mimezaPageInfo.stories;
        this.backup = mimezaPageInfo.backup;
        this.isFetchingNextPage = mimezaPageInfo.isFetchingNextPage;
        this.nextPageInfo = mimezaPageInfo.nextPageInfo;
        this.noDataServer = mimezaPageInfo.noDataServer;
        this.searchDeeplink = mimezaPageInfo.searchDeeplink;
        this.searchQuery = mimezaPageInfo.searchQuery;
        this.searchType = mimezaPageInfo.searchType;
    }

    public CurrentPageInfo getNextPageInfo() {
        return nextPageInfo;
    }

    public synchronized void setNextPageInfo(CurrentPageInfo nextPageInfo) {
        this.nextPageInfo = nextPageInfo;
    }

    public boolean isFetchingNextPage() {
        return isFetchingNextPage;
    }

    public void setFetchingNextPage(boolean fetchingNextPage) {
        this.isFetchingNextPage = fetchingNextPage;
    }

    /**
     * Returns a new list, or the immutable empty list when there are no stories. The cast is
     * unchecked, so a wrong type fails only when the caller reads an element as T.
     */
    public <T> List<T> getStoriesAs(Class<T> clazz) {
        if (stories.isEmpty()) {
            return Collections.emptyList();
        }
        List<T> cast = new ArrayList<>();
        for (Object o: stories) {
            cast.add((T) o);
        }
        return cast;
    }

    /**
     * Returns the live list, so changes made through it alter this instance's stories.
     */
    public List<Object> getStories() {
        return stories;
    }

    /**
     * Treats a null argument as empty. Otherwise the items are appended, in their order, after
     * those already held.
     */
    public void addStories(List<Object> stories) {
        if (stories == null) {
            stories = Collections.emptyList();
        }
        this.stories.addAll(stories);
    }


    public boolean isNoDataServer() {
        return noDataServer;
    }

    public void setNoDataServer(boolean noDataServer) {
        this.noDataServer = noDataServer;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getSearchDeeplink() {
        return searchDeeplink;
    }

    public void setSearchDeeplink(String searchDeeplink) {
        this.searchDeeplink = searchDeeplink;
    }
}
