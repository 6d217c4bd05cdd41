/*
 * Carries one version string per config kind, each filled by its own setter and left null when
 * nothing is set. There are no getters, so the values leave the object only through serialization
 * or toString.
 */
package com.ralnofen.dhutil.model.entity.status;

import java.io.Serializable;

/**
 * Versions of the versioned configs the client holds, sent with registration and handshake so the
 * server sends only what changed.
 */
public class Version implements Serializable {

    /**
     * Fixed serial id: an instance serialized under a different value fails to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7316032934501712858L;

    /**
     * Plain strings with no parsing or ordering here; whatever string a setter receives is passed
     * on unchanged.
     */
    private String likeDislikeVersion;
    private String communicationEventsVersion;
    private String appBarIconsVersion;
    private String appLaunchConfigVersion;
    private String dnsConfigVersion;
    private String chineseDeviceInfoVersion;
    private String appJsVersion;
    private String shareTextMappingVersion;

    public void setLikeDislikeVersion(String likeDislikeVersion) {
        this.likeDislikeVersion = likeDislikeVersion;
    }

    public void setCommunicationEventsVersion(String communicationEventsVersion) {
        this.communicationEventsVersion = communicationEventsVersion;
    }

    public void setAppBarIconsVersion(String appBarIconsVersion) {
        this.appBarIconsVersion = appBarIconsVersion;
    }

    public void setAppLaunchConfigVersion(String appLaunchConfigVersion) {
        this.appLaunchConfigVersion = appLaunchConfigVersion;
    }

    public void setDnsConfigVersion(String dnsConfigVersion) {
        this.dnsConfigVersion = dnsConfigVersion;
    }

    public void setChineseDeviceInfoVersion(String chineseDeviceInfoVersion) {
        this.chineseDeviceInfoVersion = chineseDeviceInfoVersion;
    }

    public void setAppJsVersion(String appJsVersion) {
        this.appJsVersion = appJsVersion;
    }

    public void setShareTextMappingVersion(String shareTextMappingVersion) {
        this.shareTextMappingVersion = shareTextMappingVersion;
    }

    @Override
    public String toString() {
        // Begins with getClass(), so the output starts with "class " and the fully qualified class
        // name rather than the simple name. Unset fields print as "null", e.g.
        // "[likeDislikeVersion=null, ...]".
        return getClass() + " [likeDislikeVersion=" + likeDislikeVersion
                + ", communicationEventsVersion=" + communicationEventsVersion
                + ", appBarIconsVersion=" + appBarIconsVersion
                + ", appLaunchConfigVersion=" + appLaunchConfigVersion
                + ", dnsConfigVersion=" + dnsConfigVersion
                + ", chineseDeviceInfoVersion=" + chineseDeviceInfoVersion
                + ", appJsVersion=" + appJsVersion
                + ", shareTextMappingVersion=" + shareTextMappingVersion + "]";
    }
}
