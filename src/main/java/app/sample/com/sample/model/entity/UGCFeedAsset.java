/*
 * Feed item model that Gson fills from server JSON, with @SerializedName mapping snake_case keys
 * onto fields, plus local-only state for downloads, shares, uploads and videos recorded in the
 * app. It extends BaseObservable so data-binding layouts can observe it. It implements
 * TimestampedItem through a hash of content fields and acts as a Comparator that orders assets by
 * content id. Nested types model reactions, the posting user, related content and the owning
 * community. An asset can also carry an UploadFeedDetails and a VideoMetaData set by the code that
 * creates it.
 */
package app.sample.com.sample.model.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import app.sample.com.sample.model.entities.server.handshake.AudioTrackInfo;
import app.sample.com.sample.model.entities.server.handshake.UploadFeedDetails;
import app.sample.com.sample.model.entities.server.handshake.VideoFilterInfo;

import com.zalvefen.core.TimestampedItem;
import com.google.gson.annotations.SerializedName;
import com.ralnofen.common.helper.common.AndroidUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The Comparator is raw, so compare takes Object and casts. The class is final, so it cannot be
 * subclassed.
 */
public final class UGCFeedAsset extends BaseObservable implements TimestampedItem, Serializable, Comparator {


    @SerializedName("content_full_path")
    private String contentFullPath;

    @SerializedName("content_uuid")
    private String contentId;

    @SerializedName("content_title")
    private String contentTitle;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("reactions")
    @Bindable
    private List<Reactions> reactionsList;

    @SerializedName("img")
    private String imageUrl;

    @SerializedName("s3_bucket")
    private String bucketUrl;

    @SerializedName("thumbnail")
    private String thumbnailUrl;

    @SerializedName("content_category")
    private String contentCategory;

    @SerializedName("card_type")
    private String cardType;

    @SerializedName("related_url")
    private String relatedUrl;

    @SerializedName("ui_type")
    private String uiType;

    @SerializedName("related")
    private RelatedContent relatedContent;

    @SerializedName("report_url")
    private String reportUrl;

    /**
     * The creation date is kept as a raw string; nothing here parses it.
     */
    @SerializedName("date_created")
    private String createdDate;

    @SerializedName("prepared_content_title")
    private String preparedContentTitle;

    private String description;

    private String orientation;

    @SerializedName("download_url")
    private String downloadUrl;


    /**
     * All four counts arrive and stay as strings, so callers must parse them before doing
     * arithmetic; a missing key leaves the field null.
     */
    @SerializedName("view_count")
    private String viewCount;

    @SerializedName("like_count")
    private String likeCount;

    @SerializedName("share_count")
    private String shareCount;

    @SerializedName("download_count")
    private String downloadCount;

    @SerializedName("user_profile")
    private UserInfo user;
    @SerializedName("video_filter_info")
    private VideoFilterInfo filterInfo;
    @SerializedName("video_shades")
    private String videoShades;
    @SerializedName("pixel_size")
    private String pixelSize;

    @SerializedName("track_info")
    private AudioTrackInfo trackInfo;
    /**
     * A primitive double, so a missing video_duration key leaves it at 0.0 rather than null.
     */
    @SerializedName("video_duration")
    private double videoDuration;
    @SerializedName("lang_code")
    private String langCode;
    private String tags;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("deeplink_url")
    private String deeplinkUrl;

    private String url;

    @SerializedName("is_active")
    private boolean isActive;
    private String user_lang;

    private String categoryTitle;
    private String shortUrl;
    private boolean following;

    @SerializedName("community")
    private CommunityPage communityPage;

    private boolean processed;

    private boolean isLocalVideo = false;

    private UploadFeedDetails localVideoUploadDetails;

    private String votes;
    private List<UGCFeedAsset> cachedRelateItems;

    private boolean isDownloaded;
    private boolean isShared;

    private boolean isVideoRecordedFromApp;
    private boolean readyToUpload = false;

    private VideoMetaData videoMetaData;
    /**
     * Public field that callers read and write directly, outside any getter or setter.
     */
    public boolean isCardViewEventFired;


    /**
     * Casts both arguments to UGCFeedAsset, so any other type throws ClassCastException, then
     * delegates to compareByContentId. A null argument throws NullPointerException there.
     */
    @Override
    public int compare(Object object1, Object object2) {
        UGCFeedAsset item1 = (UGCFeedAsset) object1;
        UGCFeedAsset item2 = (UGCFeedAsset) object2;
        return compareByContentId(item1, item2);
    }


    public List<UGCFeedAsset> getCachedRelateItems() {
        return cachedRelateItems;
    }

    /**
     * A null list is replaced with a new empty ArrayList, so after any call getCachedRelateItems
     * returns a non-null list. Before the first call the field is still null.
     */
    public void setCachedRelateItems(List<UGCFeedAsset> cachedRelateItems) {
        if (null == cachedRelateItems) {
            cachedRelateItems = new ArrayList<>();
        }
        this.cachedRelateItems = cachedRelateItems;
    }


    public String getRelatedUrl() {
        return relatedUrl;
    }

    public String getLangCode() {
        return this.langCode;
    }

    public String getContentCategory() {
        return contentCategory;
    }

    public void setContentCategory(String contentCategory) {
        this.contentCategory = contentCategory;
    }

    public double getVideoDuration() {
        return this.videoDuration;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public boolean isShared() {
        return isShared;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getLikeCount() {
        return this.likeCount;
    }

    public String getShareCount() {
        return this.shareCount;
    }

    public String getDownloadCount() {
        return this.downloadCount;
    }

    /**
     * The four stat cells of a profile list row read the asset's counts: views, likes, shares and
     * downloads, in that order.
     */
    public String getLdtrCount() {
        // Returns the same field as getViewCount. Likewise, the next three getters return the same
        // fields as getLikeCount, getShareCount and getDownloadCount.
        return this.viewCount;
    }

    public String getL1Count() {
        return this.likeCount;
    }

    public String getL2Count() {
        return this.shareCount;
    }

    public String getL3Count() {
        return this.downloadCount;
    }

    public boolean isReadyToUpload() {
        return readyToUpload;
    }

    public void setReadyToUpload(boolean readyToUpload) {
        this.readyToUpload = readyToUpload;
    }

    public UploadFeedDetails getLocalVideoUploadDetails() {
        return localVideoUploadDetails;
    }

    public void setLocalVideoUploadDetails(UploadFeedDetails localVideoUploadDetails) {
        this.localVideoUploadDetails = localVideoUploadDetails;
    }

    public VideoMetaData getVideoMetaData() {
        return videoMetaData;
    }

    public void setVideoMetaData(VideoMetaData videoMetaData) {
        this.videoMetaData = videoMetaData;
    }

    public boolean isVideoRecordedFromApp() {
        return isVideoRecordedFromApp;
    }

    public void setVideoRecordedFromApp(boolean videoRecordedFromApp) {
        isVideoRecordedFromApp = videoRecordedFromApp;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public boolean isLocalVideo() {
        return isLocalVideo;
    }

    public void setLocalVideo(boolean localVideo) {
        isLocalVideo = localVideo;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setFilterInfo(VideoFilterInfo videoFilterInfo) {
        this.filterInfo = videoFilterInfo;
    }

    /**
     * The result is not a time. It is the String hashCode of contentId, thumbnailUrl and
     * description joined, widened to long. A null field joins as the text null, so contentId a,
     * thumbnailUrl b and no description give the hash of abnull. Two assets with the same three
     * values share a timestamp, and changing any of the three after insertion changes the value.
     */
    @Override
    public long getTimestamp() {
        String uniqueString = contentId + thumbnailUrl + description;
        if (AndroidUtils.isEmpty(uniqueString)) {
            uniqueString = "";
        }
        return uniqueString.hashCode();
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPixelSize() {
        return pixelSize;
    }

    public void setPixelSize(String pixelSize) {
        this.pixelSize = pixelSize;
    }

    public String getVideoShades() {
        return videoShades;
    }

    public void setVideoShades(String videoShades) {
        this.videoShades = videoShades;
    }

    public AudioTrackInfo getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(AudioTrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public List<Reactions> getReactionsList() {
        return reactionsList;
    }

    public String getPreparedContentTitle() {
        return preparedContentTitle;
    }

    public void setPreparedContentTitle(String preparedContentTitle) {
        this.preparedContentTitle = preparedContentTitle;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getUiType() {
        return uiType;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getCardType() {
        return cardType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public CommunityPage getCommunityPage() {
        return communityPage;
    }

    public String getUserLang() {
        return this.user_lang;
    }

    public void setUserLang(String user_lang) {
        this.user_lang = user_lang;
    }


    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    /**
     * Orders by String.compareTo on the content ids, which compares character by character, so 10
     * sorts before 9 because 1 comes before 9. The method ignores this, and a null id on either
     * item throws NullPointerException.
     */
    public int compareByContentId(UGCFeedAsset item1, UGCFeedAsset item2) {
        return item1.getContentId().compareTo(item2.getContentId());
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing UGCFeedAsset,
     * and Java serialization of a Reactions writes that asset along with it.
     */
    public final class Reactions implements Serializable {

        /**
         * count and total_likes are separate JSON keys; getReactionCount reads the first and
         * getTotalLikes the second.
         */
        @SerializedName("count")
        private String reaction_count;

        @SerializedName("total_likes")
        private String totalLikes;

        @SerializedName("reaction_type")
        private String reaction_type;


        /**
         * Starts false and is changed through setSelected.
         */
        private boolean isSelected;


        public String getTotalLikes() {
            return totalLikes;
        }

        public String getReactionCount() {
            return reaction_count;
        }

        public void setReactionCount(String reaction_count) {
            this.reaction_count = reaction_count;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * A static nested class, so it holds no reference to an asset and can be created and
     * serialized on its own, as UploadFeedDetails does. Under Gson's default naming, its
     * snake_case field names also serve as the JSON keys.
     */
    public static class UserInfo implements Serializable {
        private String user_uuid;
        private String name;
        private String profile_pic;


        public String getProfilePic() {
            return profile_pic;
        }

        public String getUserUuid() {
            return user_uuid;
        }

        public void setUserUuid(String user_uuid) {
            this.user_uuid = user_uuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Inner class that maps the url and icon keys of the related object. Like Reactions, it
     * carries a hidden reference to its enclosing asset.
     */
    public final class RelatedContent implements Serializable {

        @SerializedName("url")
        private String relatedUrl;

        @SerializedName("icon")
        private String icon;

    }

    /**
     * Inner class that maps the community object. Its fields are package-private, so code in this
     * package can read name, picture and translation directly, alongside the two getters.
     */
    public final class CommunityPage implements Serializable {

        @SerializedName("community_uuid")
        String communityId;

        @SerializedName("profile_pic")
        String profile_pic;

        @SerializedName("name")
        String name;

        @SerializedName("translation")
        String translation;

        @SerializedName("language_code")
        String languageCode;


        public String getCommunityId() {
            return communityId;
        }

        public String getLanguageCode() {
            return languageCode;
        }
    }

}
