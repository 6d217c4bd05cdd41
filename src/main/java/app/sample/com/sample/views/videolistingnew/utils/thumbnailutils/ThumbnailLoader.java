/*
 * needsLoading decides whether a view needs a new load, and cancels any stale task still bound to
 * that view. A view showing an AsyncDrawable is tied to the task that drawable names. getTask
 * reads that link both before a load starts and when its result arrives, so a view rebound to
 * another task ignores the earlier result. The drawable holds the task weakly and the task holds
 * the view weakly, so neither keeps the other alive.
 */
package app.sample.com.sample.views.videolistingnew.utils.thumbnailutils;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads MediaStore video thumbnails off the main thread. A view shows an AsyncDrawable while its
 * task runs, which ties the view to that task.
 */
public class ThumbnailLoader {

    /**
     * False when the view is already loading the thumbnail of this id; otherwise cancels the view's
     * other pending load and returns true.
     */
    public static boolean needsLoading(long id, ImageView imageView) {
        // Example: for a view whose pending task has id 42, asking for 42 returns false; asking
        // for 43 cancels the 42 task and returns true.
        ThumbnailTask task = getTask(imageView);
        if (task != null) {
            if (task.id == id) {
                return false;
            }
            // cancel(true) may interrupt the worker, and AsyncTask then calls onCancelled instead
            // of onPostExecute, so the old bitmap is never set on the view.
            task.cancel(true);
        }
        return true;
    }

    private static ThumbnailTask getTask(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AsyncDrawable) {
            // The weak reference may already be cleared; null is then returned and the view counts
            // as having no pending load.
            return ((AsyncDrawable) drawable).taskReference.get();
        }
        return null;
    }

    /**
     * Executed with the video id and key: loads the MINI_KIND thumbnail, caches it under key and
     * sets it when the view still belongs to this task. A missing thumbnail leaves the view as is.
     */
    public static class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {
        private final WeakReference<CustomImageView> viewReference;
        private final ContentResolver contentResolver;
        private final String key;
        /**
         * Stays -1 until doInBackground runs, so a task that has not started never matches a real
         * id and needsLoading cancels it. It is volatile because the worker thread writes it and
         * the main thread reads it.
         */
        private volatile long id = -1;

        public ThumbnailTask(CustomImageView imageView, ContentResolver contentResolver, String key) {
            this.viewReference = new WeakReference<>(imageView);
            this.contentResolver = contentResolver;
            this.key = key;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // params[0] must be a decimal id; any other text throws NumberFormatException on the
            // worker thread.
            id = Long.parseLong(params[0]);
            Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id,
                    MediaStore.Video.Thumbnails.MINI_KIND, null);
            if (bitmap != null) {
                // The bitmap is cached even when the view is gone or has moved to another task, so
                // a later request for this key can be served from memory.
                ThumbnailCache.getInstance().putBitmap(key, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            CustomImageView imageView = viewReference.get();
            if (bitmap != null && imageView != null && getTask(imageView) == this) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Placeholder drawable that remembers the task loading the real thumbnail.
     */
    public static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<ThumbnailTask> taskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, ThumbnailTask task) {
            super(res, bitmap);
            // Weak, so a finished or cancelled task can be collected while the placeholder is
            // still on screen.
            this.taskReference = new WeakReference<>(task);
        }
    }
}
