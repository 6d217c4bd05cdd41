/*
 * One tab as Gson reads it: the JSON keys "name", "url" and "feed_type" fill the tab name, the
 * initial feed URL and the type, and each is read back through a getter.
 */
package com.ralnofen.dhutil.model.entity.upgrade;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Information related to tab
 */
public class TabInfo implements Serializable {
    @SerializedName("name")
    public String tabName;
    @SerializedName("url")
    public String tabInitialFeedUrl;
    @SerializedName("feed_type")
    private String tabType;


    public String getTabName() {
        return tabName;
    }

    public String getTabType() {
        return tabType;
    }

    public String getTabInitialFeedUrl() {
        return tabInitialFeedUrl;
    }
}
