/*
 * Deep link kind of BaseModel: it carries the link url, a group id, an actionable flag and whether
 * the model came from an in-app link, and reports DEEPLINK_MODEL as its type.
 */
package com.mimeza.notification.model.entity;

import java.io.Serializable;

/**
 * A push or a link that names its target by a deep link url, resolved later into a navigation
 * model. Parsed with Gson from the push payload ("message_v3").
 */
public class DeeplinkModel extends BaseModel implements Serializable {

    private static final long serialVersionUID = -2035573218791570341L;

    /**
     * Pushes of one group share a notification id.
     */
    private String groupId;
    private String deeplinkUrl;
    private boolean actionable;
    /**
     * Set when the model was made from a link opened in the app rather than from a push.
     */
    private boolean deeplink;

    /**
     * Starts with an empty BaseInfo, so a payload without one still gets a notification id.
     */
    public DeeplinkModel() {
        setBaseInfo(new BaseInfo());
    }

    @Override
    public BaseModelType getModelType() {
        return BaseModelType.DEEPLINK_MODEL;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    /**
     * The setter is named setUrl while the getter is getDeeplinkUrl; both use the deeplinkUrl
     * field.
     */
    public void setUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public boolean isActionable() {
        return actionable;
    }

    public void setDeeplink(boolean deeplink) {
        this.deeplink = deeplink;
    }
}
