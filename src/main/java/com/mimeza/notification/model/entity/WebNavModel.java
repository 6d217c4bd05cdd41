/*
 * Holds a web page target with its url, title, action bar colors and browsing flags. It exposes
 * the url and title and reports its kind as WEB_MODEL.
 */
package com.mimeza.notification.model.entity;

import java.io.Serializable;

public class WebNavModel extends BaseModel implements Serializable{

    private String id;
    private String appSection;
    private String title;
    private String url;
    private String actionBarTitleTextColor, actionBarBackgroundColor;
    private boolean logAnalyticsEvent;
    private String webPayLoad;
    private boolean isBackButtonWhite = false;
    private boolean disableActionBarMenu;
    private boolean finishOnBackPress;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public BaseModelType getModelType() {
        return BaseModelType.WEB_MODEL;
    }
}
