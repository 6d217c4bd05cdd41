/*
 * Two strings filled by deserialization with getters only. Either is null when the data leaves it
 * out, and nothing here checks their format.
 */
package com.ralnofen.dhutil.model.entity.videoquality;

import java.io.Serializable;

/**
 * Resolution and quality a media url is filled with for one network level.
 */
public class QualityType implements Serializable {

    private static final long serialVersionUID = -1750457003718916250L;

    private String resolution;
    private String quality;

    public String getResolution() {
        return resolution;
    }

    public String getQuality() {
        return quality;
    }
}
