/*
 * Holds a navigation target made of a news id and a mimeza id, together with a layout type and a
 * section type, and reports its kind as MIMEZA_MODEL through getModelType.
 */
package com.mimeza.notification.model.entity;

import java.io.Serializable;

/**
 * This POJO class represent model for mimeza navigation
 */
public class MimezaNavModel extends BaseModel implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized instances still load after compatible changes to
     * this class's fields.
     */
    private static final long serialVersionUID = -3129964307467456300L;
    private NotificationLayoutType layoutType;
    private NotificationSectionType sectionType;
    private String newsId;
    private String mimezaId;

    public NotificationLayoutType getLayoutType() {
        return layoutType;
    }

    @Override
    public BaseModelType getModelType() {
        return BaseModelType.MIMEZA_MODEL;
    }

    @Override
    public String getNewsId() {
        return newsId;
    }

    @Override
    public String getMimezaId() {
        return mimezaId;
    }

    public void setMimezaId(String mimezaId) {
        this.mimezaId = mimezaId;
    }
}
