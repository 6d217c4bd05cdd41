/*
 * Names the three ways of starting a new post: with music, making a video, or uploading one.
 */
package com.zalvefen.model.entity;

public enum MimezaPostCreationFlow {
    WITH_MUSIC_FLOW,
    MAKE_VIDEO_FLOW,
    UPLOAD_VIDEO_FLOW;
}
