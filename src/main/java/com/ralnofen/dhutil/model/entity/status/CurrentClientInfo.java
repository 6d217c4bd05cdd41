/*
 * Holds one snapshot of client state. Three parts are fixed when the object is built, and every
 * other field is optional and filled by its own setter. The fields are boxed (Boolean, Integer)
 * while the setters take primitives, so a field is null until its setter runs and holds a real
 * value afterwards, even false or 0. There are no getters, so the content leaves the object only
 * through serialization.
 */
package com.ralnofen.dhutil.model.entity.status;

import com.ralnofen.common.model.entity.identifier.UniqueIdentifier;
import com.ralnofen.common.model.entity.model.DomainCookieInfo;
import com.ralnofen.common.model.entity.status.ClientInfo;
import com.ralnofen.common.model.entity.status.ConnectionInfo;
import com.ralnofen.common.model.entity.status.LocationInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Body of the registration and handshake requests: the device, its location and connection, and
 * the client's install and config state. Gson writes it by field name; unset fields are left out.
 */
public class CurrentClientInfo implements Serializable {

    /**
     * Fixed serial id: an instance serialized under a different value fails to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -5920719455104713337L;

    /**
     * Final and set only in the constructor, so a null passed there stays null for the life of the
     * object.
     */
    private final ClientInfo clientInfo;
    private final LocationInfo locationInfo;
    private final ConnectionInfo connectionInfo;
    /**
     * Boxed so that a field never set (null) differs from one set to false;
     * setSendInitialDetails(false) still stores a value.
     */
    private Boolean sendInitialDetails;
    private Version version;
    private String clientId;
    private String installReferrer;
    private String packageName;
    /**
     * Like storyViewCount, this is null until its setter runs, so an explicit count of 0 is kept
     * apart from no count at all.
     */
    private Integer launchCount;
    private Integer storyViewCount;
    private Boolean reinstall;
    private String appInstallType;
    private String supportedImageFormats;
    private Boolean sendEditionConfirmation;
    private UniqueIdentifier uniqueIdentifier;
    private String handshakeVersion;
    /**
     * Stored by reference exactly as passed, so later changes the caller makes to the list show up
     * in this object.
     */
    private List<DomainCookieInfo> clearedCookies;

    public CurrentClientInfo(ClientInfo clientInfo, LocationInfo locationInfo, ConnectionInfo connectionInfo) {
        this.clientInfo = clientInfo;
        this.locationInfo = locationInfo;
        this.connectionInfo = connectionInfo;
    }

    public void setSendInitialDetails(boolean sendInitialDetails) {
        this.sendInitialDetails = sendInitialDetails;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setInstallReferrer(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }

    public void setStoryViewCount(int storyViewCount) {
        this.storyViewCount = storyViewCount;
    }

    public void setReinstall(boolean reinstall) {
        this.reinstall = reinstall;
    }

    public void setAppInstallType(String appInstallType) {
        this.appInstallType = appInstallType;
    }

    public void setSupportedImageFormats(String supportedImageFormats) {
        this.supportedImageFormats = supportedImageFormats;
    }

    public void setSendEditionConfirmation(boolean sendEditionConfirmation) {
        this.sendEditionConfirmation = sendEditionConfirmation;
    }

    public void setUniqueIdentifier(UniqueIdentifier uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public void setHandshakeVersion(String handshakeVersion) {
        this.handshakeVersion = handshakeVersion;
    }

    public void setClearedCookies(List<DomainCookieInfo> clearedCookies) {
        this.clearedCookies = clearedCookies;
    }
}
