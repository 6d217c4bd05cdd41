/*
 * Serializable contract exposing a referrer's id and its source type.
 */
package com.ralnofen.common.helper.analytics;

import java.io.Serializable;

public interface NhAnalyticsReferrer extends Serializable {
    public String getReferrerId();
    public NHReferrerSource getReferrerSource();
}
