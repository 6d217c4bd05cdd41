/*
 * Maps a degree string to a rotation constant, with NA for anything it does not recognise.
 */
package com.zalvefen.model.entity;

import com.ralnofen.common.helper.common.AndroidUtils;

public enum VideoRotation {
    LANDSCAPE("0"),
    PORTRAIT("90"),
    NA("");

    String degree;

    VideoRotation(String degree) {
        this.degree = degree;
    }

    /**
     * Empty input returns NA at once. Otherwise the loop keeps the last constant whose degree
     * equals the input, so "90" gives PORTRAIT and "180" stays NA.
     */
    public static VideoRotation fromDegree(String degree){
        VideoRotation result = NA;
        if(AndroidUtils.isEmpty(degree)){
            return result;
        }
        for (VideoRotation value : values()) {
            result = degree.equals(value.degree) ? value : result;
        }
        return result;
    }
}
