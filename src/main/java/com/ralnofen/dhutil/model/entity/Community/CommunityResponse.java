/*
 * Serializable record of one community's navigation entry, giving read access to its UUID,
 * navigation name and its active and inactive navigation icon values. No setters or constructor
 * are declared, so the fields keep their null defaults unless something sets them by reflection.
 */
package com.ralnofen.dhutil.model.entity.Community;

import java.io.Serializable;

public class CommunityResponse implements Serializable{
    @SuppressWarnings("unused")
    private static final String LOG_TAG = "CommunityResponse";

    private String nav_name;
    private String community_uuid;
    private String nav_active_icon;
    private String nav_inactive_icon;
    private String nav_translation;

    @SuppressWarnings("unused")
    private String name;
    @SuppressWarnings("unused")
    private String translation;
    @SuppressWarnings("unused")
    private String profile_pic;

    public String getCommunityUuid() {
        return community_uuid;
    }

    public String getNavName() {
        return nav_name;
    }

    public String getNavActiveIcon() {
        return nav_active_icon;
    }

    public String getNavInactiveIcon() {
        return nav_inactive_icon;
    }

}
