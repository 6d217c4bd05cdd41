/*
 * Video event param keys; each constant's string, not the constant name, is the attribute name
 * AttributeFilter sends.
 */
package com.ralnofen.analytics.entity;

/**
 * Params of the video events. getName returns the key string in parentheses.
 *
 */
public enum MimezaVideoAnalyticsEventParams implements MimezaAnalyticsEventParam {
    ITEM_ID("item_id"),
    ITEM_USER_ID("item_user_id"),
    ITEM_PUBLISHER_ID("item_publisher_id"),
    ITEM_CATEGORY_ID("item_category_id"),
    ITEM_TAG_IDS("item_tag_ids"),
    ITEM_LOOPS("item_loops"),
    VIDEO_LENGTH("video_length"),
    START_TIME("start_time"),
    END_TIME("end_time"),
    SYSTEM_VIDEO_START_TIME("system_video_start_time"),
    START_ACTION("start_action"),
    END_ACTION("end_action"),
    PLAYBACK_DURATION("playback_duration"),
    PLAYBACK_MODE("playback_mode"),
    PLAYER_TYPE("player_type"),
    QUALITY_PLAYED("quality_played"),
    VIEWED_USER_NAME("viewed_user_name"),
    VIEWED_UUID("viewed_uuid");

    /**
     * Changing a string renames the attribute sent; two constants with the same string would
     * collide in one key, and one value would be lost.
     */
    private String name;

    MimezaVideoAnalyticsEventParams(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
