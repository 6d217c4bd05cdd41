/*
 * Profile payload of name, gender and bio. The SerializedName keys apply when Gson serializes it,
 * so bio is written as bio_data. ProfilePresenter turns it into the JSON string sent with an
 * update.
 */
package com.ixterix.profile.model.entity;

import com.google.gson.annotations.SerializedName;

public class UserDetails {
    @SerializedName("name")
    private String name;
    @SerializedName("gender")
    private String gender;
    @SerializedName("bio_data")
    private String bio;

    public UserDetails(String name, String gender, String bio) {
        this.name = name;
        this.gender = gender;
        this.bio = bio;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getBio() {
        return bio;
    }
}
