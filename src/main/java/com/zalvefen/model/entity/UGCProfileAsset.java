/*
 * Holds a user profile that Gson parses from JSON. Counts are kept as the strings the server
 * sends, next to a list of profile tabs and nested follower and following summaries. getCountMap
 * gathers the seven counts into one ordered map, reading the two nested assets for the follower
 * and following figures. ProfileTabFeed describes one tab by its feed URL, type and display
 * layout. The outer class and every nested type are Serializable, so the whole profile can travel
 * as one object.
 */
package com.zalvefen.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UGCProfileAsset implements Serializable {

    @SerializedName("user_uuid")
    String userId;

    @SerializedName("user_name")
    String userName;

    @SerializedName("total_videos")
    String videoCount;

    @SerializedName("total_downloads")
    String downloadCount;

    @SerializedName("total_likes")
    String likeCount;

    @SerializedName("total_shares")
    String shareCount;

    @SerializedName("total_views")
    String viewCount;

    @SerializedName("name")
    String name;

    @SerializedName("gender")
    String gender;

    @SerializedName("feed")
    List<ProfileTabFeed> profileTabFeed;

    @SerializedName("profile_pic")
    String profile_pic;

    UserFollowersAsset followers;

    UserFollowingAsset followings;

    @SerializedName("bio_data")
    String bioData;

    @SerializedName("email")
    String email;

    /**
     * Stored as a primitive long, so a missing key leaves 0 rather than null. follows is a Boolean
     * and stays null when absent.
     */
    @SerializedName("phone_no")
    long phoneNo;

    @SerializedName("follows")
    Boolean follows;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getProfilePic() {
        return profile_pic;
    }

    public String getGender() {
        return gender;
    }

    public String getBioData() { return bioData; }

    public Boolean getFollows() {
        return follows;
    }

    public void setFollows(Boolean follows) {
        this.follows = follows;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getShareCount() {
        return shareCount;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public List<ProfileTabFeed> getProfileTabFeed() {
        return profileTabFeed;
    }

    public UserFollowersAsset getFollowers() {
        return followers;
    }

    public UserFollowingAsset getFollowings() {
        return followings;
    }

    /**
     * Builds a fresh map on each call. LinkedHashMap keeps insertion order, so iteration always
     * yields DOWNLOADS, FOLLOWERS, FOLLOWINGS, VIDEOS, SHARES, LIKES, VIEWS. Values are put as
     * they are, so an absent count maps to null.
     */
    public Map<String, String> getCountMap() {
        Map<String, String> countMap = new LinkedHashMap<>();
        countMap.put("DOWNLOADS", getDownloadCount());
        // followers and followings are dereferenced without a check, so a profile parsed without
        // either object throws NullPointerException here.
        countMap.put("FOLLOWERS", getFollowers().getFollowerCount());
        countMap.put("FOLLOWINGS", getFollowings().getFollowingCount());
        countMap.put("VIDEOS", getVideoCount());
        countMap.put("SHARES", getShareCount());
        countMap.put("LIKES", getLikeCount());
        countMap.put("VIEWS", getViewCount());
        return countMap;
    }

    public class UserFollowingAsset implements Serializable {

        @SerializedName("following_url")
        private String following_url;

        @SerializedName("following_count")
        private String following_count;

        public String getFollowingUrl() {
            return following_url;
        }
        public String getFollowingCount() { return following_count; }
    }

    public class UserFollowersAsset implements Serializable {

        @SerializedName("follower_url")
        private String follower_url;

        @SerializedName("follower_count")
        private String follower_count;

        public String getFollowerUrl() {
            return follower_url;
        }

        public String getFollowerCount() { return follower_count; }
    }

    public static class ProfileTabFeed implements Serializable {
        @SerializedName("id")
        private int tabId;
        @SerializedName("name")
        private String tabName;
        @SerializedName("feed_type")
        private String tabType;
        @SerializedName("url")
        private String feedUrl;
        /**
         * Gson creates this class through its implicit no-argument constructor, so this
         * initializer runs. GRID therefore remains when the JSON has no feed_display_type.
         */
        @SerializedName("feed_display_type")
        private ProfileFeedDisplayType displayType = ProfileFeedDisplayType.GRID;
        /**
         * Not annotated. It defaults to false and changes only through setLocalTab.
         */
        private boolean isLocalTab = false;

        public enum ProfileFeedDisplayType implements Serializable {
            LIST,
            GRID,
            COMMUNITY_GRID;
        }

        public void setTabId(int tabId) {
            this.tabId = tabId;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public String getFeedUrl() {
            return feedUrl;
        }

        public boolean isLocalTab() {
            return isLocalTab;
        }

        public void setLocalTab(boolean localTab) {
            isLocalTab = localTab;
        }

        public String getTabType() {
            return tabType;
        }

        public ProfileFeedDisplayType getDisplayType() {
            return displayType;
        }
    }
}
