/*
 * Serializable record of one audio track's tags, such as album, artists, genre, title and
 * composer. Every value is held as a String, duration included, so callers parse it themselves.
 * The fields are public, and the getters return the same values unchanged.
 */
package app.sample.com.sample.model.entities.server.handshake;

import java.io.Serializable;

public class AudioTrackInfo implements Serializable {
    public String id;
    public String album;
    public String albumArtist;
    public String artist;
    public String duration;
    public String filePath;
    public String genre;
    public String title;
    public String composer;
    public String author;
    public String displayTitle;

    public String getId() {
        return id;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDuration() {
        return duration;
    }

    public String getDisplayTitle(){
        return displayTitle;
    }

    public String getArtist(){
        return artist;
    }
    public String getGenre(){
        return genre;
    }
    public String displayDescription;
}
