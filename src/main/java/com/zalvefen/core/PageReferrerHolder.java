/*
 * Exposes the PageReferrer that its implementer holds.
 */
package com.zalvefen.core;

import com.ralnofen.analytics.referrer.PageReferrer;

public interface PageReferrerHolder {
    PageReferrer getPageReferrer();
}
