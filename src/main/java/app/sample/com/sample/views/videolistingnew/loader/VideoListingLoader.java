/*
 * Queries MediaStore for videos on external storage through the platform LoaderManager and turns
 * the rows into a VideoListingModel. The constructor stores the sort mode and starts loader 0,
 * onCreateLoader maps that mode to a CursorLoader with a matching sort order, and onLoadFinished
 * passes the cursor to onCursorLoaded. That method refills the single model held in data, groups
 * its paths by folder via VideoGroupUtils and hands the same model instance to the listener. If
 * initLoader delivers cached data inside the constructor, the listener is still null and misses
 * that delivery.
 */
package app.sample.com.sample.views.videolistingnew.loader;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import app.sample.com.sample.views.videolistingnew.loader.model.VideoListingModel;
import app.sample.com.sample.views.videolistingnew.utils.VideoGroupUtils;

public class VideoListingLoader implements LoaderManager.LoaderCallbacks, ListingCallbacks {
    /**
     * Every column read in populateFromCursor must be listed here, since getColumnIndexOrThrow
     * throws IllegalArgumentException for a column missing from the cursor.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.DATE_ADDED
    };
    private ListingCallbacks.LoadListener listener;
    private Context context;
    /**
     * Chooses the sort order in onCreateLoader: 0–5 pick a column and direction, and any other
     * value falls back to DATE_ADDED DESC, the same as 3.
     */
    private int sortMode;
    private AppCompatActivity activity;
    /**
     * One model is reused across loads: each delivery clears and refills it, so the listener
     * receives the same instance every time.
     */
    private VideoListingModel data;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The cases differ only in the sortOrder argument; for example, sortMode 4 orders by SIZE
        // ascending, smallest file first.
        switch (sortMode) {
            case 0:
                return new CursorLoader(
                        context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        null,
                        null,
                        MediaStore.Video.Media.DISPLAY_NAME + " ASC");

            case 1:
                return new CursorLoader(
                        context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        null,
                        null,
                        MediaStore.Video.Media.DISPLAY_NAME + " DESC");

            case 2:
                return new CursorLoader(
                        context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        null,
                        null,
                        MediaStore.Video.Media.DATE_ADDED + " ASC");

            case 3:
                return new CursorLoader(
                        context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        null,
                        null,
                        MediaStore.Video.Media.DATE_ADDED + " DESC");

            case 4:
                return new CursorLoader(
                        context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        null,
                        null,
                        MediaStore.Video.Media.SIZE + " ASC");

            case 5:
                return new CursorLoader(
                        context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        null,
                        null,
                        MediaStore.Video.Media.SIZE + " DESC");

            default:
                return new CursorLoader(
                        context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        null,
                        null,
                        MediaStore.Video.Media.DATE_ADDED + " DESC");
        }
    }

    /**
     * The raw LoaderCallbacks type hands data over as Object; the cast holds because
     * onCreateLoader only ever returns CursorLoaders.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {

        onCursorLoaded(loader, (Cursor) data);

    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        // With a null cursor the previous model stays as it was and the listener is not called.
        if (null != cursor) {
            populateFromCursor(cursor);

            // Must come after populateFromCursor, because it reads the freshly filled paths and
            // writes into folders, which clear() has just emptied.
            VideoGroupUtils.groupByFolder(data.getPaths(), data.getFolders());
            if (listener != null) {

                listener.onLoaded(data);
            }
        }
    }

    /**
     * Nothing is released on reset, so the model keeps the last loaded values.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }

    public VideoListingLoader(Context context, int type) {
        this.context = context;
        this.sortMode = type;
        // The context must be an AppCompatActivity, otherwise this cast throws ClassCastException;
        // it supplies getLoaderManager.
        this.activity = (AppCompatActivity) context;
        data = new VideoListingModel();
        // Loader id 0: initLoader reuses an existing loader with this id, so onCreateLoader, and
        // with it sortMode, is consulted only when a new loader is created. An existing loader's
        // data may be delivered within this call, so the model is set up first.
        this.activity.getLoaderManager().initLoader(0, null, this);
    }

    // Rebuilds the model from the cursor; every map is keyed by the video's file path.
    private void populateFromCursor(Cursor cursor) {
        data.clear();
        // With an empty cursor the loop below runs zero times and the model stays empty.
        cursor.moveToFirst();

        int index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        // One row per pass, advanced by moveToNext at the end; a path found in two rows appears
        // twice in paths, while each map keeps the later row's value.
        for (int i = 0; i < cursor.getCount(); i++) {
            data.getPaths().add(cursor.getString(index));
            int idx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            data.getIds().put(cursor.getString(index), cursor.getInt(idx));
            idx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            data.getDisplayNames().put(cursor.getString(index), cursor.getString(idx));
            idx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT);
            data.getHeights().put(cursor.getString(index), cursor.getInt(idx));
            idx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH);
            data.getWidths().put(cursor.getString(index), cursor.getInt(idx));
            idx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            data.getDurations().put(cursor.getString(index), cursor.getInt(idx));
            idx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
            // SIZE is read as a long, while the other numeric columns are read as ints.
            data.getSizes().put(cursor.getString(index), cursor.getLong(idx));
            cursor.moveToNext();
        }


    }

    /**
     * Only deliveries after this call reach the listener; passing null stops them.
     */
    public void setListener(ListingCallbacks.LoadListener listener) {
        this.listener = listener;
    }


}
