/*
 * Serializable group of device-specific strings: an extension and a resolution, each paired with a
 * "ToReplace" value, plus resolutions for the gallery, icons, topic backgrounds and logo. The
 * fields have no accessors, so toString is the only code here that reads them.
 */
package com.ralnofen.dhutil.model.entity.upgrade;

import java.io.Serializable;

public class DeviceSetting implements Serializable {

    private static final long serialVersionUID = 4921680919703273667L;

    private String extensionToReplace;
    private String extension;
    private String resolutionToReplace;
    private String resolution;
    private String photoGalleryResolution;
    private String iconResolution;
    private String photoGalleryIconResolution;
    private String topicBgResolution;
    private String logoResolution;

    @Override
    public String toString() {
        // Concatenating getClass() gives "class " plus the fully qualified name, and any unset
        // field prints as "null".
        return getClass() + " [extensionToReplace=" + extensionToReplace + ", extension=" + extension
                + ", resolutionToReplace=" + resolutionToReplace + ", resolution=" + resolution
                + ", photoGalleryResolution=" + photoGalleryResolution + ", iconResolution=" + iconResolution
                + ", photoGalleryIconResolution=" + photoGalleryIconResolution + ", topicBgResolution=" + topicBgResolution
                + ", logoResolution=" + logoResolution
                + "]";
    }
}
