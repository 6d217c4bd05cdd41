/*
 * Server-listed app sections. Each constant's bit, taken from its ordinal, can be ORed into one
 * int mask.
 */
package com.ralnofen.common.model.entity;

/**
 * Sections the server may list for the app. Each section owns one bit of a mask.
 */
public enum AppSection {
    NEWS,
    TV,
    BOOKS,
    WEB,
    NOTIFICATIONINBOX;

    /**
     * @return the bit of this section, 1 shifted by its ordinal
     */
    public int getMask() {
        // For example, NEWS gives 1, TV 2 and NOTIFICATIONINBOX 16. Reordering the constants
        // changes the bits of saved masks.
        return 1 << ordinal();
    }
}
