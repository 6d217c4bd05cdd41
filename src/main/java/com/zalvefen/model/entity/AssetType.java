/*
 * Enumerates the two asset kinds: video and banner.
 */
package com.zalvefen.model.entity;

public enum AssetType {
    VIDEO, BANNER;
}
