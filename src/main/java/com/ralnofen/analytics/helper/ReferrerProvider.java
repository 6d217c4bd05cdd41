/*
 * Contract exposing two referrers, named current and previous, to callers.
 */
package com.ralnofen.analytics.helper;

import com.ralnofen.analytics.referrer.PageReferrer;

public interface ReferrerProvider {
    PageReferrer getCurrentReferrer();
    PageReferrer getPreviousReferrer();
}
