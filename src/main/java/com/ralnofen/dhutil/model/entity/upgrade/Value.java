/*
 * Wraps one string set by deserialization. There is no setter, and the field is null when the data
 * leaves it out.
 */
package com.ralnofen.dhutil.model.entity.upgrade;

import java.io.Serializable;

/**
 * A single configured value of the image setting.
 */
public class Value implements Serializable {

    private static final long serialVersionUID = 8112052963580127345L;

    private String value;

    public String getValue() {
        return value;
    }
}
