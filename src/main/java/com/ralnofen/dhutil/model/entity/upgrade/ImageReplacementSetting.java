/*
 * Wraps a single embedded-image setting. With no setters, embeddedImage is null unless
 * deserialization fills it, so callers check before use.
 */
package com.ralnofen.dhutil.model.entity.upgrade;

import java.io.Serializable;

/**
 * Image url replacement settings of the upgrade info ("imageSetting").
 */
public class ImageReplacementSetting implements Serializable {

    private static final long serialVersionUID = 2718690113419553212L;

    private EmbeddedImage embeddedImage;

    public EmbeddedImage getEmbeddedImage() {
        return embeddedImage;
    }
}
