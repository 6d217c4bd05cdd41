/*
 * Carries two string maps read from json: the top-level params and the values of the nested
 * PermissionConfig. Neither has a setter, and each map, like the config itself, stays null when
 * its key is absent.
 */
package com.ralnofen.dhutil.model.entity.permission;

import java.io.Serializable;
import java.util.Map;

/**
 * Permission prompt config of the upgrade info ("permission"): params such as
 * minNumberOfOccurences, and the prompt's texts and gap count in permissionConfig.values.
 */
public class PermissionResponse implements Serializable {

    private static final long serialVersionUID = -4417269823164187036L;

    private Map<String, String> params;
    private PermissionConfig permissionConfig;

    public Map<String, String> getParams() {
        return params;
    }

    public PermissionConfig getPermissionConfig() {
        return permissionConfig;
    }

    /**
     * Nested holder for the values map. It is Serializable like its parent so that a whole
     * PermissionResponse can be serialized.
     */
    public static class PermissionConfig implements Serializable {

        private static final long serialVersionUID = 3581924035316578320L;

        private Map<String, String> values;

        public Map<String, String> getValues() {
            return values;
        }
    }
}
