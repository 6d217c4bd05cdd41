/*
 * Serializable holder for a chosen video filter: its kind, a resource id, an Android ImageView
 * scale type, a GIF count and whether it is predefined. It also defines int codes for the filter
 * kinds and for the named filters.
 */
package app.sample.com.sample.model.entities.server.handshake;

import android.widget.ImageView;

import java.io.Serializable;

public class VideoFilterInfo implements Serializable {

    public static final int FRAME = 1;
    public static final int SINGLE_ANIMATED_GIF = 2;
    public static final int MULTI_ANIMATED_GIF = 3;
    private int noOfGifstoPlay;
    private int appliedResourceId;
    private ImageView.ScaleType scaleType;
    private boolean isPredefinedFilter;

    private int filterType;

    public static final int FILTER_RESOURCE_PATH = 4;
    public static final int FILTER_FRAME_CHRISTMAS = 1;
    public static final int FILTER_ANIMATED_HEARTS = 2;
    public static final int FILTER_ANIMATED_SNOW = 3;
    public static final int FILTER_ANIMATED_FALLING_STARS = 5;
    public static final int FILTER_ANIMATED_FIRE = 4;
    public static final int FILTER_ANIMATED_FALLING_BIRTHDAY_PAPERS = 6;
    public static final int FILTER_ANIMATED_LEAFS = 7;
    public static final int FILTER_ANIMATED_BROKEN_GLASS = 8;

    /**
     * Starts at -1, below every FILTER_ constant value (1 to 8), so it matches none of them until
     * it is assigned.
     */
    private int selectedFilter = -1;
}
