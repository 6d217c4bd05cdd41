package com.ralnofen.common.helper.analytics;

import java.io.Serializable;

/**
 * Marks the source a page referrer belongs to (the app's own or a generic one). Referrers are
 * carried in intents and bundles, so sources must be serializable.
 */
public interface NHReferrerSource extends Serializable {
}
