package com.ralnofen.common.holder;

import com.ralnofen.common.marker.DefaultMarker;
import com.ralnofen.common.marker.Marker;

/**
 * Abstract class holding a default {@link Marker} instance.
 */
public abstract class MarkerHolder {

    /**
     * One instance shared by all users of the class, created at class load.
     */
    private static final Marker marker = new DefaultMarker();
}
