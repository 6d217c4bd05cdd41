/*
 * Maps card types to a numeric index and a lowercase name, with a lookup from either one.
 */
package com.zalvefen.model.entity;

public enum DisplayCardType {

    VIDEO(1,"video"),
    FEED_BANNER(2,"feed_banner"),
    FEED_CARD(3,"feed_card");


    private int index;
    private String name;

    DisplayCardType(int index, String name) {
        this.index = index;
        this.name = name;
    }

    /**
     * Matches names without regard to case, so "Feed_Card" gives FEED_CARD; a null or unknown name
     * falls back to VIDEO.
     */
    public static DisplayCardType fromName(String name) {
        for (DisplayCardType type : values()) {
            if (type.name.equalsIgnoreCase(name)) return type;
        }
        return VIDEO;
    }

    /**
     * Indexes 1 to 3 map to the three types; any other code, such as 0, returns VIDEO.
     */
    public static DisplayCardType fromIndex(int code) {
        for (DisplayCardType type : values()) {
            if (type.index == code) return type;
        }
        return VIDEO;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
