/*
 * Gson-mapped entry in a profile's followers list, keyed by user uuid. It implements
 * TimestampedItem through a hash of the fields it displays.
 */
package app.sample.com.sample.model.entity;

import com.zalvefen.core.TimestampedItem;
import com.google.gson.annotations.SerializedName;

public final class UGCProfileFollowersAsset implements TimestampedItem{

    @SerializedName("user_uuid")
    private String user_uuid;

    @SerializedName("profile_url")
    private String profile_url;

    @SerializedName("name")
    private String name;

    @SerializedName("video_count")
    private String video_count;

    @SerializedName("profile_pic")
    private String profilePictureUrl;

    @SerializedName("follower")
    private String followersCount;

    @SerializedName("followings")
    private String followingCount;

    @SerializedName("follows")
    private Boolean follows;

    /**
     * Returns the hash of name, profile_url, follower count, following count and follows joined in
     * that order; for example, A, u, 5, 3 and true give the hash of Au53true. follows must be
     * non-null because toString is called on it, while a null string field joins as the text null.
     */
    @Override
    public long getTimestamp() {
        String str = name+profile_url+followersCount+followingCount+follows.toString();
        return str.hashCode();
    }

    public String getUserUuid() {
        return user_uuid;
    }


    public Boolean getFollows() {
        return follows;
    }

    public void setFollows(Boolean follows) {
        this.follows = follows;
    }

    public String getName() {
        return name;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }
}
