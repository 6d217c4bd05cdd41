/*
 * Gson-mapped category that holds a list of tags and a selection flag that callers toggle.
 */
package com.zalvefen.model.entity;

import com.google.gson.annotations.SerializedName;
import com.ralnofen.common.helper.common.AndroidUtils;

import java.util.List;

public class CategoryAsset {

    /**
     * The JSON key "text" fills name and "tag_id" fills id, the same keys TagAsset uses.
     */
    @SerializedName("text")
    private String name;

    @SerializedName("tag_id")
    private String id;

    private String translation;

    private List<TagAsset> tags;

    private boolean isSelected;

    public String getName() {
        return name;
    }

    public List<TagAsset> getTags() {
        return tags;
    }

    /**
     * The category's translated text, from the JSON key translation.
     */
    public String getDescription() {
        return translation;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Clears the flag on every tag and skips a null or empty list; the category's own flag is left
     * unchanged.
     */
    public void deselectAllTags() {
        if (!AndroidUtils.isNullOrEmpty(tags)) {
            for (TagAsset tag : tags) {
                tag.setSelected(false);
            }
        }
    }
}
