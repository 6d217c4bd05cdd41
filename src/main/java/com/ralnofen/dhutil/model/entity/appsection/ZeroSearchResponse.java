/*
 * Gson-mapped response that groups zero-search items into three sets: feed, categories and popular
 * hashtags. Each item carries a title, description, thumbnail URL, deep link and feed type.
 */
package com.ralnofen.dhutil.model.entity.appsection;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Set;

public class ZeroSearchResponse {

    /**
     * Set de-duplication uses ZeroSearchItemInfo equality, which is object identity because that
     * class does not override equals.
     */
    private Set<ZeroSearchItemInfo> FEED;

    private Set<ZeroSearchItemInfo> CATEGORIES;

    /**
     * This JSON key contains a space, so the field needs SerializedName to be mapped.
     */
    @SerializedName("POPULAR HASHTAG")
    private Set<ZeroSearchItemInfo> POPULARHASTAG;

    public Set<ZeroSearchItemInfo> getFeed() {
        return FEED;
    }

    public Set<ZeroSearchItemInfo> getCategories() {
        return CATEGORIES;
    }

    public Set<ZeroSearchItemInfo> getPopularHashtag() {
        return POPULARHASTAG;
    }

    /**
     * Serializable, unlike the outer response; feedType is parsed but has no getter.
     */
    public static class ZeroSearchItemInfo implements Serializable {
        private String title;
        private String description;
        @SerializedName("thumbnail")
        private String thumbnailUrl;
        @SerializedName("deeplink_url")
        private String deepLinkUrl;
        @SerializedName("feed_type")
        private String feedType;

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getDeepLinkUrl() {
            return deepLinkUrl;
        }
    }

}
