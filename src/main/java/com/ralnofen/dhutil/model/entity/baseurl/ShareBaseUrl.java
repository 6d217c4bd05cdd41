/*
 * Carries share and download texts and store links that Gson fills in. Each field reads from a
 * differently named JSON key, so renaming a field leaves the wire format unchanged.
 */
package com.ralnofen.dhutil.model.entity.baseurl;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareBaseUrl implements Serializable {
    @SerializedName("download_video_text")
    private String downloadShareText;
    @SerializedName("share_google_play_url")
    private String shareUrl;
    @SerializedName("download_google_play_url")
    private String downloadShareUrl;
    /**
     * The settings link from the JSON is stored in appShareUrl.
     */
    @SerializedName("setting_google_play_url")
    private String appShareUrl;
    @SerializedName("share_video_text")
    private String shareText;

    public String getDownloadShareText() {
        return downloadShareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getDownloadShareUrl() {
        return downloadShareUrl;
    }

    public String getAppShareUrl() {
        return appShareUrl;
    }

    public String getShareText() {
        return shareText;
    }
}
