/*
 * Serializable set of measured video properties: length, location, file size, rotation, audio
 * presence, frame rate, pixel dimensions, content scale and bitrate. Most are plain getter and
 * setter pairs. Width and height are read only in combined form, through getDimensions.
 */
package app.sample.com.sample.model.entity;

import com.zalvefen.model.entity.TVContentScale;

import java.io.Serializable;

public final class VideoMetaData implements Serializable {

    private String videoLength;
    private String location;
    private long fileSize;
    private String rotation;
    private String isAudioPresent;
    private String fps;
    private int width;
    private int height;
    private TVContentScale scale;
    /**
     * Starts at -1, while the other numeric fields start at 0.
     */
    private int bitrate = -1;


    public TVContentScale getScale() {
        return scale;
    }

    public void setScale(TVContentScale scale) {
        this.scale = scale;
    }

    public void setIsAudioPresent(String isAudioPresent) {
        this.isAudioPresent = isAudioPresent;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getRotation() {
        return rotation;
    }

    public void setRotation(String rotation) {
        this.rotation = rotation;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Joins width and height with a capital X, so 1920 and 1080 give 1920X1080. Before either
     * setter runs, the result is 0X0.
     */
    public String getDimensions() {
        return String.valueOf(width) + "X" + String.valueOf(height);
    }
}
