/*
 * Request payload that Gson writes as video_start_time, video_end_time and loop_count. The fields
 * are public and also reachable through getters, and the end time and loop count can be changed
 * after construction.
 */
package com.zalvefen.model.entity;

import com.google.gson.annotations.SerializedName;

public class VideoPropertiesRequestBody {
    @SerializedName("video_start_time")
    public long videoStartTime;
    @SerializedName("video_end_time")
    public long videoEndTime;
    @SerializedName("loop_count")
    public int loop;

    public VideoPropertiesRequestBody(long videoStartTime, long videoEndTime, int loop) {
        this.videoStartTime = videoStartTime;
        this.videoEndTime = videoEndTime;
        this.loop = loop;
    }

    /**
     * Returns a new body with both times and the loop count at zero. Each call gives a separate,
     * mutable instance.
     */
    public static VideoPropertiesRequestBody createDefault(){
        return new VideoPropertiesRequestBody(0L, 0L, 0);
    }

    public long getVideoStartTime() {
        return videoStartTime;
    }

    public long getVideoEndTime() {
        return videoEndTime;
    }

    public void setVideoEndTime(long videoEndTime) {
        this.videoEndTime = videoEndTime;
    }

    public int getLoop() {
        return loop;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }
}
