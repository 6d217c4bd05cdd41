/*
 * Abstract root of the notification models. It holds the shared BaseInfo, an item id, a navigation
 * type string and the time the object was built, and leaves the model type to subclasses. getType
 * and getBaseModelType both forward to getModelType, and getInfo and setInfo alias getBaseInfo and
 * setBaseInfo. getEntityId, and getId through it, prefers a non-empty itemId and otherwise falls
 * back to getMimezaId, which returns null here unless a subclass overrides it.
 */
package com.mimeza.notification.model.entity;

import java.io.Serializable;

/**
 * Base of every notification model. Travels as a Serializable intent extra ("notifBaseModel") and
 * is stored as Gson JSON, so it declares no field a subclass also declares (id, url, title, ...):
 * Gson rejects a class whose hierarchy holds two fields of one name.
 */
public abstract class BaseModel implements Serializable {

    private static final long serialVersionUID = 4460215375903218513L;

    /**
     * Read under this name from the stored JSON (NotificationUtils.parseWithoutExpiry). Null until
     * a caller sets it.
     */
    private BaseInfo baseInfo;
    private String itemId;
    /**
     * The index of a NavigationType, as a numeric string ("22").
     */
    private String navigationType;
    /**
     * When this model object was made, i.e. when the notification reached the app.
     */
    private long receivedAt = System.currentTimeMillis();

    public abstract BaseModelType getModelType();

    public BaseModelType getType() {
        return getModelType();
    }

    public BaseModelType getBaseModelType() {
        return getModelType();
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public BaseInfo getInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    /**
     * The id of the item the model opens; see getEntityId.
     */
    public String getId() {
        return getEntityId();
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * The item id a deep link set, else the mimeza id of the payload (null for models without one).
     */
    public String getEntityId() {
        // For example, an itemId of "" falls through to getMimezaId, which returns null in this
        // class.
        if (itemId != null && itemId.length() > 0) {
            return itemId;
        }
        return getMimezaId();
    }

    public String getNavigationType() {
        return navigationType;
    }

    public String getNavigationTypeId() {
        return navigationType;
    }

    public void setNavigationType(String navigationType) {
        this.navigationType = navigationType;
    }

    public String getNewsId() {
        return null;
    }

    public String getMimezaId() {
        return null;
    }

    public long getReceivedAt() {
        return receivedAt;
    }
}
