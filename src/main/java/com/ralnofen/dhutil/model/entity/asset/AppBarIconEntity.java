/*
 * Holds one app bar icon's display data as a serializable object: its texts, day and night icon
 * URLs with local file paths stored beside them, a time window, a new-tip image with a reappear
 * interval, and animation settings. Identity rests on the integer id alone, so two instances with
 * the same id but different titles count as one entry in a hash set.
 */
package com.ralnofen.dhutil.model.entity.asset;

import java.io.Serializable;

public class AppBarIconEntity implements Serializable {
    /**
     * Pins the serialization stream version so Java does not compute one from the class shape.
     */
    private static final long serialVersionUID = -8395734805122932894L;
    private int id;
    private AppBarClickAction clickAction;
    private AppBarIconType viewType;
    private String title;
    private String subtitle;
    private String description;
    private String iconUrl;
    private String iconNightModeUrl;
    private String iconFilePath;
    private String iconNightModeFilePath;
    private long startTime;
    private long endTime;

    private String newTipImageUrl;

    private String newTipImageFilePath;

    /**
     * Measured in seconds, unlike the millisecond animation length below, so convert before mixing
     * the two.
     */
    private long newTipReappearIntervalInSeconds;
    private AnimationType animationType;

    private int animationRepeatCount;
    private int singleAnimationLengthInMillis;
    private boolean newTipEnabled;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconFilePath(String iconFilePath) {
        this.iconFilePath = iconFilePath;
    }

    public String getIconNightModeUrl() {
        return iconNightModeUrl;
    }

    public void setIconNightModeFilePath(String iconNightModeFilePath) {
        this.iconNightModeFilePath = iconNightModeFilePath;
    }

    public String getNewTipImageUrl() {
        return newTipImageUrl;
    }

    public void setNewTipImageFilePath(String newTipImageFilePath) {
        this.newTipImageFilePath = newTipImageFilePath;
    }

    /** Two entities are equal when their ids match. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Using getClass rather than instanceof means a subclass instance never equals a base
        // instance with the same id, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) return false;
        AppBarIconEntity that = (AppBarIconEntity) obj;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Returning the id directly agrees with equals, since equal ids give equal hashes; for
        // example, id 7 hashes to 7.
        return id;
    }
}
