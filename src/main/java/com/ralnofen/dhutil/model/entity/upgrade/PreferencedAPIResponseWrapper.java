package com.ralnofen.dhutil.model.entity.upgrade;

/**
 * Wrapper holding the version, original JSON and delta JSON of a response.
 */

public class PreferencedAPIResponseWrapper {
    /**
     * There are only getters, so these fields stay null unless deserialization fills them.
     */
    private String version;
    private String originalJson;
    private String deltaJson;

    public String getVersion() {
        return version;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getDeltaJson() {
        return deltaJson;
    }

}
