/*
 * Contract for any source that supplies a single PageReferrer on request.
 */
package com.ralnofen.analytics.helper;

import com.ralnofen.analytics.referrer.PageReferrer;

public interface PageReferrerProvider {
    PageReferrer getPageReferrer();
}
