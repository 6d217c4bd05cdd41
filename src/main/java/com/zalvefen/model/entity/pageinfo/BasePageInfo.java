/*
 * Describes a screen by a set of string keys plus a page type and a home flag, built from a
 * BasePageInfoBuilder that subclasses extend. Equality and hashing are value-based on the string
 * keys, so two separately built instances with the same keys compare equal.
 */
package com.zalvefen.model.entity.pageinfo;

import com.zalvefen.model.entity.PageType;
import com.ralnofen.common.helper.common.AndroidUtils;

import java.io.Serializable;

public class BasePageInfo implements Serializable {
    private static final long serialVersionUID = 8281273131443753599L;

    protected String category;//Screen secondary category
    protected String newsPageLayout;
    protected String topicKey; // topic page query
    protected String locationKey; // location key from server loc key
    protected String groupKey; // group key
    protected String npKey; // newspaper key
    protected String newsItemId;
    protected boolean isHome;
    protected PageType pageType; //Screen primary category

    /**
     * Copies every builder field once. The builder is not kept, so later changes to it do not
     * reach this instance.
     */
    protected BasePageInfo(BasePageInfoBuilder builder) {
        this.category = builder.category;
        this.newsPageLayout = builder.newsPageLayout;
        this.topicKey = builder.topicKey;
        this.locationKey = builder.locationKey;
        this.groupKey = builder.groupKey;
        this.npKey = builder.npKey;
        this.newsItemId = builder.newsItemId;
        this.isHome = builder.isHome;
        this.pageType = builder.pageType;
    }

    /**
     * Requires an exact class match, so a subclass instance never equals a plain BasePageInfo.
     * Seven string keys are compared, with two nulls counting as equal. isHome and pageType take
     * no part, so two pages that differ only in type compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BasePageInfo pageInfo = (BasePageInfo) obj;
        return (category == null && pageInfo.category == null || (category != null && pageInfo.category != null && category.equals(pageInfo.category)))
                && (npKey == null && pageInfo.npKey == null || (npKey != null && pageInfo.npKey != null && npKey.equals(pageInfo.npKey)))
                && (AndroidUtils.areEqual(newsPageLayout, pageInfo.newsPageLayout))
                && (newsItemId == null && pageInfo.newsItemId == null || (newsItemId != null && pageInfo.newsItemId != null && newsItemId.equals(pageInfo.newsItemId)))
                && (locationKey == null && pageInfo.locationKey == null || (locationKey != null && pageInfo.locationKey != null && locationKey.equals(pageInfo.locationKey)))
                && (groupKey == null && pageInfo.groupKey == null || (groupKey != null && pageInfo.groupKey != null && groupKey.equals(pageInfo.groupKey)))
                && ((topicKey == null && pageInfo.topicKey == null)
                || (topicKey != null && pageInfo.topicKey != null && topicKey.equals(pageInfo.topicKey)));
    }

    /**
     * Hashes only category, npKey and topicKey, which are a subset of the keys equals compares, so
     * equal objects always hash alike. For example, two pages differing only in groupKey share a
     * hash but are not equal. A null key contributes 0 before the multiply by 31.
     */
    @Override
    public int hashCode() {
        int result = category != null ? category.hashCode() : 0;
        result = 31 * result + (npKey != null ? npKey.hashCode() : 0);
        result = 31 * result + (topicKey != null ? topicKey.hashCode() : 0);
        return result;
    }

    public static class BasePageInfoBuilder {
        protected String category;
        protected String newsPageLayout;
        protected String topicKey;
        protected String locationKey;
        protected String groupKey;
        protected String npKey;
        protected String newsItemId;
        protected boolean isHome;
        protected PageType pageType;

        public BasePageInfoBuilder() {
        }

        /**
         * Sets only pageType. The no-argument constructor leaves pageType null.
         */
        public BasePageInfoBuilder(PageType type) {
            this.pageType = type;
        }
    }
}
