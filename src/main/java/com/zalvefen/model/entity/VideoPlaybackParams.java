/*
 * Carries playback figures for a video in an object whose fields are fixed once it is built. The
 * nested Builder collects values through chained setters, and build copies them into a new
 * instance through the private constructor.
 */
package com.zalvefen.model.entity;

public final class VideoPlaybackParams {

    private int videoPlaybackCurrentDuration;

    private int videoPlaybackLength;

    private int loopCount;

    private String videoPlaybackQuality;

    private VideoPlaybackParams(Builder builder) {
        this.videoPlaybackCurrentDuration = builder.videoPlaybackCurrentDuration;
        this.videoPlaybackLength = builder.videoPlaybackLength;
        this.loopCount = builder.loopCount;
        this.videoPlaybackQuality = builder.videoPlaybackQuality;
    }


    public int getLoopCount() {
        return loopCount;
    }

    public int getVideoPlaybackCurrentDuration() {
        return videoPlaybackCurrentDuration;
    }

    /**
     * Each setter returns the builder for chaining, and any value not set stays 0 or null. Every
     * build takes a snapshot, so one builder can produce several instances and later setter calls
     * leave earlier ones unchanged.
     */
    public static final class Builder {
        private int videoPlaybackCurrentDuration;
        private int videoPlaybackLength;
        private int loopCount;
        private String videoPlaybackQuality;

        public Builder setVideoPlaybackCurrentDuration(int videoPlaybackCurrentDuration) {
            this.videoPlaybackCurrentDuration = videoPlaybackCurrentDuration;
            return this;
        }

        public Builder setVideoPlaybackLength(int videoPlaybackLength) {
            this.videoPlaybackLength = videoPlaybackLength;
            return this;
        }

        public Builder setLoopCount(int loopCount) {
            this.loopCount = loopCount;
            return this;
        }

        public Builder setVideoPlaybackQuality(String videoPlaybackQuality) {
            this.videoPlaybackQuality = videoPlaybackQuality;
            return this;
        }

        public VideoPlaybackParams build() {
            return new VideoPlaybackParams(this);
        }
    }
}
