/*
 * Extends the base page description with paging and content state for one screen. That state
 * covers page number and size, content and next-page URLs, the referrer, and how the next page is
 * reached as a MimezaPageInfo.END_POINT_TYPE. Instances come from CurrentPageInfoBuilder, which
 * must start from a PageType handed to the base builder. After build, the content id, the next
 * page URL and the next-page logic can still be changed through setters. Equality is redefined
 * here to look at paging fields only.
 */
package com.zalvefen.model.entity.pageinfo;

import com.zalvefen.model.entity.PageType;
import com.ralnofen.analytics.referrer.PageReferrer;

public class CurrentPageInfo extends BasePageInfo {
    private static final long serialVersionUID = -1588518823273030320L;

    private PageReferrer pageReferrer;
    private String pageNumber;
    private String pageSize;
    private String charSize;
    private String contentUrl;
    private String seachQuery;
    private String searchType;
    private String nextPageUrl;
    private MimezaPageInfo.END_POINT_TYPE nextPageLogic;
    private String contentId;
    private String nextPageLogicId;

    /**
     * The base constructor first copies the shared keys from the same builder. The eleven fields
     * declared in this class are copied after that.
     */
    public CurrentPageInfo(CurrentPageInfoBuilder builder) {
        super(builder);
        this.pageReferrer = builder.pageReferrer;
        this.pageNumber = builder.pageNumber;
        this.pageSize = builder.pageSize;
        this.charSize = builder.charSize;
        this.contentUrl = builder.contentUrl;
        this.seachQuery = builder.seachQuery;
        this.searchType = builder.searchType;
        this.nextPageUrl = builder.nextPageUrl;
        this.nextPageLogic = builder.nextPageLogic;
        this.contentId = builder.contentId;
        this.nextPageLogicId = builder.nextPageLogicId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    /**
     * Tells whether the next page is reached by QUERY, URL or DEEPLINK. It is null when the
     * builder never set it and setNextPageLogic was not called.
     */
    public MimezaPageInfo.END_POINT_TYPE getNextPageLogic() {
        return nextPageLogic;
    }

    public void setNextPageLogic(MimezaPageInfo.END_POINT_TYPE nextPageLogic) {
        this.nextPageLogic = nextPageLogic;
    }

    /**
     * Replaces the base comparison instead of calling it. Only pageNumber, pageSize, charSize and
     * contentUrl are compared, null-safely, so the base keys, referrer and page type play no part.
     * Two pages with page number "2" and the same size, charSize and URL are therefore equal even
     * with different categories.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CurrentPageInfo pageInfo = (CurrentPageInfo) obj;
        return (pageNumber == null && pageInfo.pageNumber == null || (pageNumber != null && pageInfo.pageNumber != null && pageNumber.equals(pageInfo.pageNumber)))
                && (pageSize == null && pageInfo.pageSize == null || (pageSize != null && pageInfo.pageSize != null && pageSize.equals(pageInfo.pageSize)))
                && (charSize == null && pageInfo.charSize == null || (charSize != null && pageInfo.charSize != null && charSize.equals(pageInfo.charSize)))
                && (contentUrl == null && pageInfo.contentUrl == null || (contentUrl != null && pageInfo.contentUrl != null && contentUrl.equals(pageInfo.contentUrl)));
    }

    /**
     * Every setter returns the builder for chaining, and fields never set stay null. Each build
     * creates a new CurrentPageInfo from the builder's current values.
     */
    static public class CurrentPageInfoBuilder extends BasePageInfoBuilder {
        private PageReferrer pageReferrer;
        private String pageNumber;
        private String pageSize;
        private String charSize;
        private String contentUrl;
        private String seachQuery;
        private String searchType;
        private String nextPageUrl;
        private MimezaPageInfo.END_POINT_TYPE nextPageLogic;
        private String contentId;
        private String nextPageLogicId;

        /**
         * The PageType goes to the base builder. This builder offers no setters for the other base
         * keys, so they stay null and isHome stays false.
         */
        public CurrentPageInfoBuilder(PageType type) {
            super(type);
        }

        public CurrentPageInfoBuilder setNextPageUrl(String nextPageUrl) {
            this.nextPageUrl = nextPageUrl;
            return this;
        }

        public CurrentPageInfoBuilder setNextPageLogic(MimezaPageInfo.END_POINT_TYPE nextPageLogic) {
            this.nextPageLogic = nextPageLogic;
            return this;
        }

        public CurrentPageInfoBuilder setPageNumber(String pageNumber) {
            this.pageNumber = pageNumber;
            return this;
        }

        public CurrentPageInfoBuilder setPageSize(String pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public CurrentPageInfoBuilder setPageReferrer(PageReferrer pageReferrer) {
            this.pageReferrer = pageReferrer;
            return this;
        }

        /**
         * Stores the given id in nextPageLogicId.
         */
        public CurrentPageInfoBuilder setPageId(String pageId) {
            this.nextPageLogicId = pageId;
            return this;
        }

        public CurrentPageInfoBuilder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public CurrentPageInfo build() {
            return new CurrentPageInfo(this);
        }
    }

}
