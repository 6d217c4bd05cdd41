/*
 * Queries MediaStore's external video table for id, path, duration, name and date taken, sorted
 * with the newest date taken first, then jumps to the requested page and copies its rows into
 * LocalVideoInfo objects. Every call runs the full query again, and the cursor is closed before
 * returning.
 */
package app.sample.com.sample.views.videolisting.loader;

import android.database.Cursor;
import android.provider.MediaStore;

import app.sample.com.sample.model.entity.LocalVideoInfo;
import app.sample.com.sample.model.entity.LocalVideoPaginationInfo;

import com.ralnofen.common.helper.common.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one page of the device's videos from MediaStore, newest first.
 */
public class LocalVideoLoader {
    /**
     * The loop reads columns by index 0 to 4, so this order must match the constructor arguments.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_TAKEN
    };

    /**
     * Page n of size s holds rows n * s up to n * s + s - 1; an empty list when there are none.
     */
    public static List<LocalVideoInfo> loadVideos(LocalVideoPaginationInfo paginationInfo) {
        List<LocalVideoInfo> videos = new ArrayList<>();
        Cursor cursor = AndroidUtils.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                MediaStore.Video.Media.DATE_TAKEN + " DESC");
        if (cursor == null) {
            return videos;
        }
        // For page 2 of size 20 the cursor moves to row 40; if the table has 40 rows or fewer the
        // move fails and the list stays empty.
        if (cursor.moveToPosition(paginationInfo.getPageNumber() * paginationInfo.getPageSize())) {
            // Stops after pageSize rows or at the last row, so the final page may be short.
            do {
                videos.add(new LocalVideoInfo(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), null));
            } while (videos.size() < paginationInfo.getPageSize() && cursor.moveToNext());
        }
        cursor.close();
        return videos;
    }
}
