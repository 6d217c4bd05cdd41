/*
 * Pairs the user details to send with a local image path. ProfileUpdater sends an image only when
 * that path is non-empty.
 */
package com.ixterix.profile.helper;

import com.ixterix.profile.model.entity.UserDetails;

public class ProfileInfo {
    private UserDetails userDetails;
    private String imagePath;

    public ProfileInfo(UserDetails userDetails, String imagePath) {
        this.userDetails = userDetails;
        this.imagePath = imagePath;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public String getImagePath() {
        return imagePath;
    }
}
