/*
 * BaseModel for app section notifications that reports NAVIGATION_MODEL as its type. It declares
 * no instance fields, so whatever the setters set lives only in the BaseInfo and is exactly what
 * getBaseInfo exposes. Unlike DeeplinkModel it starts without a BaseInfo, so getBaseInfo returns
 * null until one of its setters or setBaseInfo has run, and readers must cope with that.
 */
package com.mimeza.notification.model.entity;

import java.io.Serializable;

/**
 * Model for an app section notification. Its setters write into its BaseInfo, made on first use.
 */
public class NavigationModel extends BaseModel implements Serializable {

    private static final long serialVersionUID = 7768429153601834020L;

    @Override
    public BaseModelType getModelType() {
        return BaseModelType.NAVIGATION_MODEL;
    }

    /**
     * Creates and attaches a BaseInfo only when none is present; one set earlier through
     * setBaseInfo is reused, not replaced.
     */
    private BaseInfo info() {
        if (getBaseInfo() == null) {
            setBaseInfo(new BaseInfo());
        }
        return getBaseInfo();
    }

    public void setSectionType(NotificationSectionType sectionType) {
        info().setSectionType(sectionType);
    }

    public void setMessage(String message) {
        info().setMessage(message);
    }

    public void setUniqueId(int uniqueId) {
        info().setUniqueId(uniqueId);
    }

    public void setPriority(int priority) {
        info().setPriority(priority);
    }

    public void setImageLink(String imageLink) {
        info().setImageLink(imageLink);
    }

    public void setBigImageLink(String bigImageLink) {
        info().setBigImageLink(bigImageLink);
    }

    public void setTimeStamp(long timeStamp) {
        info().setTimeStamp(timeStamp);
    }

    public void setInboxImageLink(String inboxImageLink) {
        info().setInboxImageLink(inboxImageLink);
    }

    public void setExpiryTime(long expiryTime) {
        info().setExpiryTime(expiryTime);
    }

    public void setTickerMessage(String tickerMessage) {
        info().setTickerMessage(tickerMessage);
    }

    public void setDisplayTime(long displayTime) {
        info().setDisplayTime(displayTime);
    }

    public void setSticky(boolean sticky) {
        info().setSticky(sticky);
    }
}
