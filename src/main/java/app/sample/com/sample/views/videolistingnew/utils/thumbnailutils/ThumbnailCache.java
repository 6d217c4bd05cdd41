/*
 * Keeps decoded bitmaps in one process-wide LRU cache, created lazily by the synchronized
 * getInstance. Both the limit and sizeOf are in kilobytes, so the least recently used bitmaps are
 * evicted once their summed byte counts pass the budget.
 */
package app.sample.com.sample.views.videolistingnew.utils.thumbnailutils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of video thumbnails keyed by video file path, bounded to an eighth of the heap.
 */
public class ThumbnailCache {
    private static ThumbnailCache instance;
    private final LruCache<String, Bitmap> cache;

    private ThumbnailCache() {
        // Example: a 256 MB heap gives 268435456 / 1024 / 8 = 32768 KB of cache.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ThumbnailCache getInstance() {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    public Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
