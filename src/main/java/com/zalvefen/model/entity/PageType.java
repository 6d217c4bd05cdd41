/*
 * Identifies the app's page types by a lowercase string, parses that string back into a type, and
 * converts some page types into a PageReferrer.
 */
package com.zalvefen.model.entity;

import com.zalvefen.analytics.MimezaReferrer;
import com.ralnofen.analytics.referrer.PageReferrer;

public enum PageType {

    HOME("home"),
    DETAIL_FEED("detail_feed"),
    PROFILE("profile"),
    USER_PROFILE("user_profile"),
    SELF_PROFILE("self_profile"),
    FEED("feed"),
    CATEGORY("category"),
    TAGS("tags"),
    HASH_TAGS("hash_tags"),
    SEARCH("search"),
    RELATED_FEED("related_feed"),
    COMMUNITY_PAGE("community_page"),
    INVALID("invalid");

    private String pageType;

    PageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * Matches without regard to case, so "Search" gives SEARCH; an unmatched or null string gives
     * INVALID, never null.
     */
    public static PageType fromValue(String pageTypeString) {
        for (PageType pgType : values()) {
            if (pgType.pageType.equalsIgnoreCase(pageTypeString)) {
                return pgType;
            }
        }
        return PageType.INVALID;
    }

    /**
     * Only HOME, DETAIL_FEED, the three profile types and COMMUNITY_PAGE get a referrer.
     * DETAIL_FEED maps to VIDEO_DETAIL and COMMUNITY_PAGE to MIMEZA_COMMUNITY_PAGE. A null input
     * and every other type, CATEGORY included, return null.
     */
    public static PageReferrer toPageReferrer(PageType pageType) {
        if (pageType == null) {
            return null;
        }
        switch (pageType) {

            case HOME:
                return new PageReferrer(MimezaReferrer.HOME);

            case DETAIL_FEED:
                return new PageReferrer(MimezaReferrer.VIDEO_DETAIL);

            case PROFILE:
                return new PageReferrer(MimezaReferrer.PROFILE);

            case USER_PROFILE:
                return new PageReferrer(MimezaReferrer.USER_PROFILE);

            case SELF_PROFILE:
                return new PageReferrer(MimezaReferrer.SELF_PROFILE);

            case COMMUNITY_PAGE:
                return new PageReferrer(MimezaReferrer.MIMEZA_COMMUNITY_PAGE);

            case CATEGORY:
            default:
                return null;

        }
    }

    /**
     * Returns the string that fromValue matches against.
     */
    public String getPageType() {
        return pageType;
    }
}
