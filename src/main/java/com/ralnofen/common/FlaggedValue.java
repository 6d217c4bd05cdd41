/*
 * Pairs an immutable int with a mutable enabled flag that defaults to false.
 */
package com.ralnofen.common;

public class FlaggedValue {

    private final int value;
    private boolean enabled;

    public FlaggedValue(int value) {
        this(value, false);
    }

    public FlaggedValue(int value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }

}
