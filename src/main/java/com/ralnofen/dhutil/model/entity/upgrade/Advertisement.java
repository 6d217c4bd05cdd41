/*
 * Serializable holder of an application id and a publisher id; nothing here reads them except
 * toString, which prints both after the class name.
 */
package com.ralnofen.dhutil.model.entity.upgrade;

import java.io.Serializable;

public class Advertisement implements Serializable {

    private static final long serialVersionUID = -5375474783486357039L;

    private String applicationId;
    private String publisherId;

    @Override
    public String toString() {
        return getClass() + " [applicationId=" + applicationId + ", publisherId="
                + publisherId + "]";
    }
}
