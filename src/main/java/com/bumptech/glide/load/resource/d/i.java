package com.bumptech.glide.load.resource.d;

import com.bumptech.glide.load.DecodeFormat;

/**
 * Specific {@link com.bumptech.glide.load.d} applicable
 * to GIF images.
 */
public final class i {

    /**
     * Decode format used for GIF frames.
     */
    public static final com.bumptech.glide.load.d<DecodeFormat> a =
            com.bumptech.glide.load.d.a("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat.d);

    /**
     * Whether animation of GIF frames is disabled.
     */
    public static final com.bumptech.glide.load.d<Boolean> b =
            com.bumptech.glide.load.d.a("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", false);

    /**
     * Private so the class is never instantiated; it only holds the static fields a and b.
     */
    private i() {
        // Utility class.
    }
}
