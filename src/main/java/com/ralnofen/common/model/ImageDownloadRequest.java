/*
 * An immutable request object built through its nested Builder. The tag, task and path are set on
 * the builder and copied into the request by build.
 */
package com.ralnofen.common.model;

import com.ralnofen.common.helper.common.ImageDownloadManager;

/**
 * A request for ImageDownloadManager: what to do (task) with which file or folder (path).
 * The tag names the request. Made with {@link Builder}.
 */
public class ImageDownloadRequest {

    private final String tag;
    private final ImageDownloadManager.Task task;
    private final String path;

    /**
     * Copies the values at build time, so changing the builder afterwards does not alter requests
     * already built.
     */
    private ImageDownloadRequest(Builder builder) {
        this.tag = builder.tag;
        this.task = builder.task;
        this.path = builder.path;
    }

    public String getTag() {
        return tag;
    }

    public ImageDownloadManager.Task getTask() {
        return task;
    }

    public String getPath() {
        return path;
    }

    /**
     * No field is required; any field left unset stays null in the request. build can be called
     * again, giving a separate request with the current values.
     */
    public static class Builder {
        private String tag;
        private ImageDownloadManager.Task task;
        private String path;

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTask(ImageDownloadManager.Task task) {
            this.task = task;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public ImageDownloadRequest build() {
            return new ImageDownloadRequest(this);
        }
    }
}
