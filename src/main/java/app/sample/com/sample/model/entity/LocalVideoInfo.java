/*
 * Value object for one video found on the device. Its six-argument constructor builds it in full
 * and getters read it back; there are no setters, so an instance never changes.
 */
package app.sample.com.sample.model.entity;

public class LocalVideoInfo {
    private long videoId;
    private String videoFilePath;
    private String videoDuration;
    private String videoFileName, videoDateTaken;
    private String videoThumnbnail;

    /**
     * The arguments come in this order: id, path, duration, file name, date taken, thumbnail.
     * Every text value is stored unparsed, nulls included.
     */
    public LocalVideoInfo(long videoId, String videoFilePath, String videoDuration, String videoFileName, String videoDateTaken, String videoThumnbnail) {
        this.videoId = videoId;
        this.videoFilePath = videoFilePath;
        this.videoDuration = videoDuration;
        this.videoFileName = videoFileName;
        this.videoDateTaken = videoDateTaken;
        this.videoThumnbnail = videoThumnbnail;
    }

    public String getVideoFileName() {
        return videoFileName;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public String getVideoDuration() {
        return videoDuration;
    }
}
