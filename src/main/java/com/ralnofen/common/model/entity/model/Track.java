/*
 * Serializable holder for a URL and an array of URLs; getComscoreUrls returns the stored array
 * itself, so changing its elements changes this object.
 */
package com.ralnofen.common.model.entity.model;

import java.io.Serializable;

/**
 * This class holds information Track object
 *
 */
public class Track implements Serializable {
    private static final long serialVersionUID = -2858244835039089071L;

    private String url;
    private String[] comscoreUrls;

    /**
     * Default Constructor
     */
    public Track() {

    }

    public String getUrl() {
        return url;
    }

    public String[] getComscoreUrls() {
        return comscoreUrls;
    }
}
