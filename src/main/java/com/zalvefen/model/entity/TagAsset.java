/*
 * Gson-mapped tag with a name, an id and a selection flag that CategoryAsset.deselectAllTags
 * clears.
 */
package com.zalvefen.model.entity;

import com.google.gson.annotations.SerializedName;

public class TagAsset {

    /**
     * The JSON key "text" fills name and "tag_id" fills id.
     */
    @SerializedName("text")
    private String name;

    @SerializedName("tag_id")
    private String id;

    private boolean isSelected;
    private String translation;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
