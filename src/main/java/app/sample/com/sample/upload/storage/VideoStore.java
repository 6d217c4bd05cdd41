/*
 * SQLite store of feed assets keyed by content id, each saved as Gson JSON with its creator's user
 * id, so videos can be listed per creator and deleted once uploaded. saveVideo, loadVideos and
 * deleteVideo each open the writable database themselves and catch their own exceptions, so
 * callers get no error signal.
 */
package app.sample.com.sample.upload.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.google.gson.Gson;

import java.util.ArrayList;

public class VideoStore extends SQLiteOpenHelper {

    public VideoStore(Context context) {
        // The database file videoInfo is at schema version 1. onCreate runs only when the file
        // does not exist yet, and onUpgrade runs only after the version number is raised.
        super(context, "videoInfo", null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: loadVideos selects * and reads videoId at index 0 and the JSON at
        // index 2.
        String CREATE_VIDEOS_TABLE="CREATE TABLE storedVideos(videoId TEXT PRIMARY KEY,creatorId TEXT,videoDetails TEXT)";
        db.execSQL(CREATE_VIDEOS_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void saveVideo(UGCFeedAsset asset){
        int flag =0;
        try {
            Gson gson = new Gson();
            String videoInfo = gson.toJson(asset);
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("videoId", asset.getContentId());
            values.put("creatorId", asset.getUser().getUserUuid());
            values.put("videoDetails", videoInfo);
            // Updating first and inserting only when no row matched gives an upsert by videoId, so
            // saving the same asset twice keeps one row.
            flag = db.update("storedVideos", values, "videoId=?",new String[]{asset.getContentId()});
            if (flag == 0) {
                db.insert("storedVideos", null, values);
            }
        }
        catch (Exception e){

        }
    }

    public ArrayList<UGCFeedAsset> loadVideos(String creatorId){
        ArrayList<UGCFeedAsset> videos = new ArrayList<>();
        try {
            String query = "SELECT * FROM storedVideos where creatorId = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, new String[]{creatorId});
            try {
            if (cursor.moveToFirst()) {
                do {
                    new UGCFeedAsset().setContentId(cursor.getString(0));
                    String videoDetails = cursor.getString(2);
                    Gson gson = new Gson();
                    // Each asset is rebuilt from its JSON, and its orientation is cleared to an
                    // empty string before it is returned.
                    UGCFeedAsset video = gson.fromJson(videoDetails, UGCFeedAsset.class);
                    video.setOrientation("");
                    videos.add(video);
                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
        }
        catch(Exception e){
            // On any failure the rows parsed so far are returned, possibly as an empty list.
            e.printStackTrace();
        }

        return videos;
    }

    public void deleteVideo(String contentId){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("storedVideos", "videoId=?", new String[]{contentId});
        }
        catch (Exception e){

        }

    }
}
