/*
 * Serializable holder of a versioned list of app bar icon entities, exposing only the version and
 * icons; uniqueRequestId has no accessor.
 */
package com.ralnofen.dhutil.model.entity;

import com.ralnofen.dhutil.model.entity.asset.AppBarIconEntity;

import java.io.Serializable;
import java.util.List;

public class AppBarIconsResponse implements Serializable {
    private static final long serialVersionUID = -8138887960553188094L;
    private String version;
    private int uniqueRequestId;
    private List<AppBarIconEntity> icons;

    public String getVersion() {
        return version;
    }

    public List<AppBarIconEntity> getIcons() {
        return icons;
    }
}
