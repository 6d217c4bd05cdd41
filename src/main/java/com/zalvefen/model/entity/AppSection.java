/*
 * Lists the app's main sections, each with a fixed type number.
 */
package com.zalvefen.model.entity;

public enum AppSection {

    HOME("HOME", 0),
    NOTIFICATIONINBOX("NOTIFICATIONINBOX", 1),
    EXPLORE("EXPLORE", 2),
    PROFILE("PROFILE", 3),
    COMMUNITY("COMMUNITY", 4);

    private String name;
    /**
     * Type numbers run from 0 to 4 in declaration order, so HOME is 0 and COMMUNITY is 4.
     */
    private int typeNumber;

    AppSection(String name, int typeNumber) {
        this.name = name;
        this.typeNumber = typeNumber;
    }

    public int getTypeNumber() {
        return typeNumber;
    }


}
