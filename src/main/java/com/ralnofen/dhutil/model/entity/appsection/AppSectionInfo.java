/*
 * Carries one bottom bar section. The id, AppSection type and title come from the three-argument
 * constructor or from Gson, the three icon urls have setters, and icon can only be read here.
 */
package com.ralnofen.dhutil.model.entity.appsection;

import com.ralnofen.common.model.entity.AppSection;

import java.io.Serializable;

/**
 * One bottom bar section of the sections response. Gson fills it by field name; a type the app
 * doesn't know reads as null.
 */
public class AppSectionInfo implements Serializable {

    private static final long serialVersionUID = -2291785026712483911L;

    private String id;
    private AppSection type;
    private String title;
    private String activeIconUrl;
    private String inactiveIconUrl;
    private String extraIconUrl;
    /**
     * icon has no setter, so it gets a value only from the parsed json.
     */
    private String icon;

    /**
     * Leaves every field null, for Gson to fill in from the json.
     */
    public AppSectionInfo() {
    }

    public AppSectionInfo(String id, AppSection type, String title) {
        this.id = id;
        this.type = type;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public AppSection getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getActiveIconUrl() {
        return activeIconUrl;
    }

    public void setActiveIconUrl(String activeIconUrl) {
        this.activeIconUrl = activeIconUrl;
    }

    public String getInactiveIconUrl() {
        return inactiveIconUrl;
    }

    public void setInactiveIconUrl(String inactiveIconUrl) {
        this.inactiveIconUrl = inactiveIconUrl;
    }

    public String getExtraIconUrl() {
        return extraIconUrl;
    }

    public void setExtraIconUrl(String extraIconUrl) {
        this.extraIconUrl = extraIconUrl;
    }

    public String getIcon() {
        return icon;
    }
}
