/*
 * Serializable width and height pair; both stay 0 until set.
 */
package com.zalvefen.model.entity;

import java.io.Serializable;

public final class TVContentScale implements Serializable {

    /**
     * Stored as given with no checks, so zero or negative sizes are kept.
     */
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
