/*
 * Serializable holder for one notification's content, image urls, timing and handling state. Most
 * accessors read or write a single field directly, but several pairs reach the same field under
 * two names: imageUrl/imageLink, bigImageUrl/bigImageLink, inboxImageUrl/inboxImageLink,
 * timeStamp/timestamp and deliveryType/type. Derived flags are worked out from fields: displayed
 * and deferred test for a time above zero, and read tests for state 0. getLayoutType is the only
 * accessor with a side effect, filling in the layout lazily.
 */
package com.mimeza.notification.model.entity;

import com.google.gson.annotations.SerializedName;
import com.mimeza.notification.helper.NotificationUtils;

import java.io.Serializable;

/**
 * What a notification shows and how it was handled. Parsed with Gson from the push payload and
 * the stored rows; travels whole as the dismiss intent's extra.
 */
public class BaseInfo implements Serializable {

    /**
     * Changing this value makes instances serialized earlier, such as those held in pending intent
     * extras, fail to deserialize.
     */
    private static final long serialVersionUID = -6719020593313164806L;

    /**
     * The server's id of the notification.
     */
    private String id;
    /**
     * Pushes that carry one base id are duplicates of each other.
     */
    private String baseId;
    /**
     * The id the notification is shown and stored under.
     */
    private int uniqueId;
    private String title;
    private String text;
    private String message;
    private String displayMessage;
    private String tickerMessage;
    private String bigText;
    /**
     * Gson fills this from either "imageUrl" or "imageLink"; if both keys appear, the one
     * processed last wins.
     */
    @SerializedName(value = "imageUrl", alternate = {"imageLink"})
    private String imageUrl;
    /**
     * Has no alternate key, unlike the other image fields.
     */
    private String imageLinkV2;
    @SerializedName(value = "bigImageUrl", alternate = {"bigImageLink"})
    private String bigImageUrl;
    @SerializedName(value = "inboxImageUrl", alternate = {"inboxImageLink"})
    private String inboxImageUrl;
    private String fallbackImageUrl;
    private String bigFallbackImageUrl;
    private String v4SwipeUrl;
    private long sentTime;
    private long timeStamp;
    /**
     * Zero or less: never expires.
     */
    private long expiryTime;
    /**
     * Zero or less: not displayed yet.
     */
    private long displayTime;
    /**
     * A positive time to live marks a deferred notification.
     */
    private long ttl;
    private int priority;
    private NotificationSectionType sectionType;
    private NotificationLayoutType layoutType;
    /**
     * Gson builds BaseInfo through its no-argument constructor, so this default remains when the
     * JSON lacks the key, as the default of state does.
     */
    private NotificationDeliveryMechanism deliveryMechanism = NotificationDeliveryMechanism.PUSH;
    /**
     * The delivery type, e.g. "sticky" (sticky rows stay out of the inbox).
     */
    private String deliveryType;
    private String subType;
    private String placement;
    private String navigationType;
    private String referrer;
    /**
     * Boxed, so null means the payload never set it; setSticky always stores a definite true or
     * false.
     */
    private Boolean sticky;
    private boolean showInTray;
    private boolean rtl;
    private boolean displayDisabled;
    private boolean disabled;
    /**
     * 1 while active and unread, 0 once read.
     */
    private int state = 1;
    private boolean removedFromTray;
    private boolean grouped;
    private boolean synced;

    public BaseInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public String getTickerMessage() {
        return tickerMessage;
    }

    public void setTickerMessage(String tickerMessage) {
        this.tickerMessage = tickerMessage;
    }

    public String getBigText() {
        return bigText;
    }

    public void setBigText(String bigText) {
        this.bigText = bigText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Alias of getImageUrl; both read imageUrl, which setImageLink writes.
     */
    public String getImageLink() {
        return imageUrl;
    }

    public void setImageLink(String imageLink) {
        this.imageUrl = imageLink;
    }

    public String getImageLinkV2() {
        return imageLinkV2;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public String getBigImageLink() {
        return bigImageUrl;
    }

    public void setBigImageLink(String bigImageLink) {
        this.bigImageUrl = bigImageLink;
    }

    public String getInboxImageUrl() {
        return inboxImageUrl;
    }

    public String getInboxImageLink() {
        return inboxImageUrl;
    }

    public void setInboxImageLink(String inboxImageLink) {
        this.inboxImageUrl = inboxImageLink;
    }

    public String getFallbackImageUrl() {
        return fallbackImageUrl;
    }

    public String getBigFallbackImageUrl() {
        return bigFallbackImageUrl;
    }

    public String getV4SwipeUrl() {
        return v4SwipeUrl;
    }

    public long getSentTime() {
        return sentTime;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Same field as getTimeStamp and setTimeStamp; the two spellings can be used interchangeably.
     */
    public long getTimestamp() {
        return timeStamp;
    }

    public void setTimestamp(long timestamp) {
        this.timeStamp = timestamp;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public long getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }

    public boolean isDisplayed() {
        return displayTime > 0;
    }

    public long getTtl() {
        return ttl;
    }

    public boolean isDeferred() {
        // A ttl of 0, the value when the key is absent, makes a notification not deferred.
        return ttl > 0;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public NotificationSectionType getSectionType() {
        return sectionType;
    }

    public void setSectionType(NotificationSectionType sectionType) {
        this.sectionType = sectionType;
    }

    /**
     * A model resolved from a deep link gets only some of the link's fields, so an unset layout is
     * worked out from the content (images, big text) when first asked for.
     */
    public NotificationLayoutType getLayoutType() {
        // If the field is still null after the update, null is returned and the next call tries
        // the update again.
        if (layoutType == null) {
            NotificationUtils.updateLayoutType(this);
        }
        return layoutType;
    }

    public void setLayoutType(NotificationLayoutType layoutType) {
        this.layoutType = layoutType;
    }

    public NotificationDeliveryMechanism getDeliveryMechanism() {
        return deliveryMechanism;
    }

    public void setDeliveryMechanism(NotificationDeliveryMechanism deliveryMechanism) {
        this.deliveryMechanism = deliveryMechanism;
    }

    /**
     * Returns deliveryType, not subType and not the model type of BaseModel.
     */
    public String getType() {
        return deliveryType;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getSubType() {
        return subType;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public String getReferrer() {
        return referrer;
    }

    /**
     * May return null; unboxing it straight into a boolean at a call site throws
     * NullPointerException.
     */
    public Boolean getSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public boolean isShowInTray() {
        return showInTray;
    }

    public boolean isRtl() {
        return rtl;
    }

    public boolean isDisplayDisabled() {
        return displayDisabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isRead() {
        // Only state 0 counts as read; the default 1 and every other value count as unread.
        return state == 0;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Reads removedFromTray, the flag that setRemovedFromTray writes.
     */
    public boolean isDismissed() {
        return removedFromTray;
    }

    public void setRemovedFromTray(boolean removedFromTray) {
        this.removedFromTray = removedFromTray;
    }

    public void setGrouped(boolean grouped) {
        this.grouped = grouped;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }
}
