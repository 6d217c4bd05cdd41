/*
 * Read-only holder with no setters or constructor arguments, so both fields stay null unless
 * deserialization fills them.
 */
package com.ralnofen.dhutil.model.entity.upgrade;

import java.io.Serializable;

/**
 * Embedded image setting: the macro in image urls and the value it takes on slow networks.
 */
public class EmbeddedImage implements Serializable {

    private static final long serialVersionUID = -6268316402938575213L;

    private String macro;
    /**
     * Wrapped in Value, so the string is reached through getSlowValue().getValue(), and either
     * step may yield null.
     */
    private Value slowValue;

    public String getMacro() {
        return macro;
    }

    public Value getSlowValue() {
        return slowValue;
    }
}
