/*
 * Holds one tracking request: its URL, its request type, how many times it has failed, and its
 * database row id, where -1 means no row has been assigned yet. persisted marks events that were
 * read back from the database.
 */
package com.ralnofen.track;

/**
 * A tracking request, as kept in the track database.
 */

public class TrackEvent {
    /**
     * Public because TrackEventStore writes the new row id here after an insert; deletes match
     * rows by this value.
     */
    public long id;
    public String url;
    private String requestType;
    public int failureCount;
    private boolean persisted;

    TrackEvent(long id, String url, String requestType, int failureCount, boolean persisted) {
        this.id = -1;
        this.id = id;
        this.url = url;
        this.requestType = requestType;
        this.failureCount = failureCount;
        this.persisted = persisted;
    }

    /**
     * For a new event that is not yet saved: its id is -1 and its failure count is 0 until
     * saveEvent assigns a row.
     */
    TrackEvent(String url, String requestType, boolean persisted) {
        this(-1, url, requestType, 0, persisted);
    }

    public String getUrl() {
        return url;
    }

    String getRequestType() {
        return requestType;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public void setFailureCount(int count) {
        failureCount = count;
    }

    @Override
    public String toString() {
        return "TrackEvent{" +
                "id='" + id +
                "'url='" + url +
                '\'' +
                ", requestType=" + requestType +
                '}';
    }

    public boolean isPersisted() {
        return persisted;
    }
}
