/*
 * Gson-mapped community profile data that adds language, background image, translation name, id
 * and engagement counts to the inherited profile asset fields. The counts arrive and are kept as
 * strings, and getCountsSummary gathers them into one labelled map.
 */
package com.zalvefen.model.entity.register;

import com.zalvefen.model.entity.UGCProfileAsset;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Assets specific to community UGC Assets
 */
public class UGCCommunityAssets extends UGCProfileAsset {


    @SerializedName("lang_code")
    private String communityLanguage;

    @SerializedName("background_pic")
    private String communityBackgroundImage;

    @SerializedName("translation")
    private String communityTranslationName;

    @SerializedName("community_uuid")
    private String communityId;

    /**
     * Counts are held as strings, as received, so this class does no parsing or numeric
     * formatting.
     */
    @SerializedName("like_count")
    private String communityLikeCount;

    @SerializedName("video_count")
    private String communityVideoCount;

    @SerializedName("share_count")
    private String communityShareCount;

    @SerializedName("download_count")
    private String communityDownloadCount;

    @SerializedName("view_count")
    private String communityViewCount;

    @SerializedName("follower_count")
    private String communityFollowersCount;

    public String getCommunityId() {
        return communityId;
    }

    public String getCommunityBackgroundImage() {
        return communityBackgroundImage;
    }

    public String getCommunityLanguage() {
        return communityLanguage;
    }

    public String getCommunityShareCount() {
        return communityShareCount;
    }

    public String getCommunityDownloadCount() {
        return communityDownloadCount;
    }

    public String getCommunityViewCount() {
        return communityViewCount;
    }

    public String getCommunityLikeCount() {
        return communityLikeCount;
    }

    public String getCommunityVideoCount() {
        return communityVideoCount;
    }

    public String getCommunityFollowersCount() {
        return communityFollowersCount;
    }

    /**
     *  @return Returns a Map of all the counts
     */

    public Map<String, String> getCountsSummary() {
        // LinkedHashMap keeps insertion order, so callers iterating the summary get DOWNLOADS,
        // VIDEOS, VIEWS, FOLLOWERS, SHARES and LIKES in that order. A count missing from the JSON
        // stays null in Gson's mapping and appears here as a null value under its label.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("DOWNLOADS", getCommunityDownloadCount());
        map.put("VIDEOS", getCommunityVideoCount());
        map.put("VIEWS", getCommunityViewCount());
        map.put("FOLLOWERS", getCommunityFollowersCount());
        map.put("SHARES", getCommunityShareCount());
        map.put("LIKES", getCommunityLikeCount());
        return map;
    }

}
