/*
 * Gson-mapped language entry that carries display data such as code, icon, splash image and
 * primary color, along with its categories and a selection flag.
 */
package com.zalvefen.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LanguageAsset {
    /**
     * The JSON key "displayName" fills name and "categories" fills categoryList; the other fields
     * use their own names as keys.
     */
    @SerializedName("displayName")
    private String name;
    private String code;
    private String iconUrl;
    private String splashImageUrl;
    private String primaryColor;
    private String subText;
    private String translation;
    private String key;

    @SerializedName("categories")
    private List<CategoryAsset> categoryList;

    /**
     * Selection state kept on this object only; setSelected does not touch the categories.
     */
    private boolean isSelected;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getSubText() {
        return subText;
    }

    /**
     * subText can be replaced after parsing; the other display fields have only getters.
     */
    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSplashImageUrl() {
        return splashImageUrl;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public List<CategoryAsset> getCategoryList() {
        return categoryList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
