/*
 * Serializable set of values that describe a video upload: file paths, title, hashtags,
 * orientation, pixel size, shade, category, language, the chosen audio track and filter, and user
 * details. Each setter stores its argument as given, with no checks, so null and empty strings
 * pass through and the getters hand back the same references. Java serialization of the whole
 * object works because each object-typed field (AudioTrackInfo, VideoFilterInfo and
 * UGCFeedAsset.UserInfo) also implements Serializable.
 */
package app.sample.com.sample.model.entities.server.handshake;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import java.io.Serializable;

public class UploadFeedDetails implements Serializable {
    /**
     * Primitive flag that stays false until setVideoRecordedFromApp is called; its getter and
     * setter use the JavaBeans is/set naming for booleans.
     */
    private boolean isVideoRecordedFromApp;
    private String orientation;
    private String videoFilePath;
    private String title;
    private String hashtags;
    private String contentId;
    /**
     * Pixel size and orientation stay strings, and nothing here parses or checks their format.
     */
    private String pixelSize;
    private VideoFilterInfo videoFilterInfo;
    private AudioTrackInfo trackInfo;
    private String videoShade;
    private String imageFilePath;
    private String categoryTitle;
    /**
     * Exposed through getUserUuid and setUserUuid, just as user_lang is exposed through
     * getUserLang and setUserLang, so bean introspection sees camel-case property names rather
     * than the field names.
     */
    private String user_uuid;
    private UGCFeedAsset.UserInfo userInfo;
    private String user_lang;

    public boolean isVideoRecordedFromApp() {
        return isVideoRecordedFromApp;
    }

    public void setVideoRecordedFromApp(boolean videoRecordedFromApp) {
        isVideoRecordedFromApp = videoRecordedFromApp;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    /**
     * Takes the path under the parameter name file, stores it in imageFilePath, and
     * getImageFilePath reads it back.
     */
    public void setImageFilePath(String file){
        imageFilePath = file;
    }

    public String getPixelSize() {
        return pixelSize;
    }

    public void setPixelSize(String pixelSize) {
        this.pixelSize = pixelSize;
    }

    public VideoFilterInfo getVideoFilterInfo() {
        return videoFilterInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHashtags() {
        return hashtags;
    }

    public void setHashtags(String hashtags) {
        this.hashtags = hashtags;
    }

    public AudioTrackInfo getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(AudioTrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public void setUserInfo(UGCFeedAsset.UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getVideoShade() {
        return videoShade;
    }

    public void setVideoShade(String videoShade) {
        this.videoShade = videoShade;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setUserUuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public String getUserUuid() {
        return user_uuid;
    }


    public String getUserLang() {
        return user_lang;
    }

    public void setUserLang(String user_lang) {
        this.user_lang = user_lang;
    }

}
