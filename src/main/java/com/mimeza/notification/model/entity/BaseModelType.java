package com.mimeza.notification.model.entity;

/**
 * Enum declaring navigation model types.
 */
public enum BaseModelType {
    /**
     * Each BaseModel subclass reports one of these from getModelType().
     */
    MIMEZA_MODEL,
    DEEPLINK_MODEL,
    NAVIGATION_MODEL,
    WEB_MODEL,
    SSO_MODEL,
}
