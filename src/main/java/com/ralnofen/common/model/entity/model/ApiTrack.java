/*
 * Tracking block: one Track object plus a list of urls. Both stay null when the JSON has no key
 * for them, so callers must check for null before reading or iterating.
 */
package com.ralnofen.common.model.entity.model;

import java.io.Serializable;
import java.util.List;

/**
 * Tracking part of an api response: a track pixel with its comscore urls, and plain urls to hit.
 * JSON shape: {"trackData":{"url":s,"comscoreUrls":[s]},"trackUrls":[s]}.
 */
public class ApiTrack implements Serializable {

    private static final long serialVersionUID = 7513365405939416720L;

    private Track trackData;
    private List<String> trackUrls;

    public ApiTrack() {
    }

    public Track getTrackData() {
        return trackData;
    }

    public List<String> getTrackUrls() {
        // Returns the field itself, so any change a caller makes to the list shows in this object.
        return trackUrls;
    }
}
