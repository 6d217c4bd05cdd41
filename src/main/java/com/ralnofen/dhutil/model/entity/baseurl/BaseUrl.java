/*
 * Holds the sign-on base url read from json. With no setter, only deserialization fills the field,
 * so in a new BaseUrl() it is null.
 */
package com.ralnofen.dhutil.model.entity.baseurl;

import java.io.Serializable;

/**
 * Base urls the server hands out with the upgrade info ("base_url").
 */
public class BaseUrl implements Serializable {

    private static final long serialVersionUID = 2904837105226841183L;

    private String ssoBaseUrl;

    public String getSsoBaseUrl() {
        return ssoBaseUrl;
    }
}
