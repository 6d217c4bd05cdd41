/*
 * Keeps recent page referrers in a FixedLengthQueue of capacity two and hands out its first()
 * entry, stamped with whatever action setAction last stored. Call setAction before
 * getPageReferrer, or the referrer is stamped with null.
 */
package com.ralnofen.analytics.helper;

import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.FixedLengthQueue;

public class ReferrerProviderHelper implements PageReferrerProvider {

    private FixedLengthQueue<PageReferrer> referrerQueue = new FixedLengthQueue<>(2);
    private MimezaAnalyticsUserAction action;

    public void addReferrer(PageReferrer ref) {
        // A referrer equal to last() is not added, so repeated calls with the same referrer add it
        // once.
        if(referrerQueue.last() == null || !referrerQueue.last().equals(ref)) {
            referrerQueue.add(ref);
        }
    }

    @Override
    public PageReferrer getPageReferrer() {
        if (referrerQueue != null && referrerQueue.first() != null) {
            referrerQueue.first().setReferrerAction(action);
            return referrerQueue.first();
        } else {
            return null;
        }
    }

    public void setAction(MimezaAnalyticsUserAction action) {
        this.action = action;
    }
}
