/*
 * Holds a paged server response. The class has getters only; nothing in it writes the fields after
 * construction. A next-page link can arrive in three places: metadata.nextPageUrl,
 * paging.nextPageUrl and nextPage.url, so a caller loading the next page must check whichever one
 * its endpoint fills. Every nested type implements Serializable because serializing the envelope
 * also writes each non-transient field. For the same reason, the concrete T must be serializable,
 * or writeObject throws NotSerializableException.
 */
package com.ralnofen.common.model.entity;

import java.io.Serializable;

/**
 * Envelope of the feed, profile, search and onboarding responses, with their paging details.
 * JSON shape: {"status":{"code":200,"message":s},"version":s,"data":T,
 * "metadata":{"nextPageUrl":s,"pageInfo":PageInfo,"paging":PageInfo},
 * "paging":{"nextPageUrl":s,"pageDetails":{"pageNumber":s,"pageId":s}},
 * "nextPage":{"url":s,"pageInfo":PageInfo}}, where PageInfo is {"pageNumber":s,"pageSize":s}.
 *
 * @param <T> type of the data
 */
public class UGCBaseAsset<T> implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8722379012961745364L;

    private Status status;
    private String version;
    /**
     * T is erased at runtime, so a JSON mapper can build the concrete type only from the full
     * parameterized type the caller declares.
     */
    private T data;
    private Metadata metadata;
    private Paging paging;
    private NextPage nextPage;

    public UGCBaseAsset() {
    }

    public Status getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public T getData() {
        return data;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public Paging getPaging() {
        return paging;
    }

    public NextPage getNextPage() {
        return nextPage;
    }

    /**
     * Status of the response; 200 is success.
     */
    public static class Status implements Serializable {
        private static final long serialVersionUID = -3405866127612098617L;

        /**
         * The code is a plain int here; message has no getter, so callers can only read the code
         * through this class.
         */
        private int code;
        private String message;

        public int getCode() {
            return code;
        }
    }

    /**
     * Page number and size, kept as strings as the server sends them.
     */
    public static class PageInfo implements Serializable {
        private static final long serialVersionUID = 4418932157016254371L;

        /**
         * Callers that compare or increment these values must parse them and allow for null when
         * the server leaves a key out.
         */
        private String pageNumber;
        private String pageSize;

        public String getPageNumber() {
            return pageNumber;
        }

        public String getPageSize() {
            return pageSize;
        }
    }

    /**
     * Link to the next page with the details of the current one.
     */
    public static class Metadata implements Serializable {
        private static final long serialVersionUID = 6195627730453820185L;

        private String nextPageUrl;
        private PageInfo pageInfo;
        /**
         * Two PageInfo fields with the same shape, named after the two JSON keys, pageInfo and
         * paging; either may be null.
         */
        private PageInfo paging;

        public String getNextPageUrl() {
            return nextPageUrl;
        }

        public PageInfo getPageInfo() {
            return pageInfo;
        }

        public PageInfo getPaging() {
            return paging;
        }
    }

    /**
     * Link to the next page with the number and id of the current one.
     */
    public static class Paging implements Serializable {
        private static final long serialVersionUID = -870322915873441966L;

        private String nextPageUrl;
        private PageDetails pageDetails;

        public String getNextPageUrl() {
            return nextPageUrl;
        }

        public PageDetails getPageDetails() {
            return pageDetails;
        }
    }

    /**
     * Current page number and page id as the server sends them, nested under paging.pageDetails.
     */
    public static class PageDetails implements Serializable {
        private static final long serialVersionUID = 2963407745916625587L;

        private String pageNumber;
        private String pageId;

        public String getPageNumber() {
            return pageNumber;
        }

        public String getPageId() {
            return pageId;
        }
    }

    /**
     * Url and page details of the next page.
     */
    public static class NextPage implements Serializable {
        private static final long serialVersionUID = 3620750179538301740L;

        /**
         * The link is named url here, while Metadata and Paging call it nextPageUrl.
         */
        private String url;
        private PageInfo pageInfo;

        public String getUrl() {
            return url;
        }

        public PageInfo getPageInfo() {
            return pageInfo;
        }
    }
}
