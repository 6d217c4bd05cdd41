/*
 * The constant names are what gets stored, since VersionedApiEntity's enum constructor keeps
 * entity.name(). Renaming a constant means rows saved under the old name no longer match.
 */
package com.ralnofen.dhutil.model.entity.version;

/**
 * The versioned configs whose version the client keeps (table versioned_api, column entity_type).
 */
public enum VersionEntity {
    APP_SECTIONS,
    LIKE_DISLIKE,
    COMMUNICATION_EVENTS,
    APPBAR_ICONS,
    APP_LAUNCH_CONFIG,
    DNS_CONFIG,
    CHINESE_DEVICE_INFO,
    APP_JS,
    SHARE_TEXT_MAPPING_INFO
}
