/*
 * A value object describing where a page or event came from. The constructors chain down to the
 * four argument one, leaving unset fields null, and the copy constructor copies all five fields.
 * AnalyticsClient reads the referrer, id, sub id and action to fill an event's REFERRER fields.
 * Because identity ignores action and source, instances that differ only in those collide in sets
 * and map keys.
 */
package com.ralnofen.analytics.referrer;

import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.ralnofen.common.helper.analytics.NHReferrerSource;
import com.ralnofen.common.helper.analytics.NhAnalyticsReferrer;

import java.io.Serializable;

/**
 * The page an event or a screen was reached from: the referrer, its id and sub id, and the user
 * action that led here. Carried in intents and bundles, so it is Serializable. Two referrers are
 * equal when referrer, id and sub id match; action and source are not compared.
 */
public class PageReferrer implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 4211730489521357803L;

    private NhAnalyticsReferrer referrer;
    private String id;
    private String subId;
    private MimezaAnalyticsUserAction referrerAction;
    /**
     * Set by no constructor except the copy constructor, and left out of equals, hashCode and
     * toString.
     */
    private NHReferrerSource referrerSource;

    public PageReferrer() {
    }

    public PageReferrer(NhAnalyticsReferrer referrer) {
        this(referrer, null);
    }

    public PageReferrer(NhAnalyticsReferrer referrer, String id) {
        this(referrer, id, null);
    }

    public PageReferrer(NhAnalyticsReferrer referrer, String id, String subId) {
        this(referrer, id, subId, null);
    }

    public PageReferrer(NhAnalyticsReferrer referrer, String id, String subId,
                        MimezaAnalyticsUserAction referrerAction) {
        this.referrer = referrer;
        this.id = id;
        this.subId = subId;
        this.referrerAction = referrerAction;
    }

    /**
     * Copy; a null source gives an empty referrer.
     */
    public PageReferrer(PageReferrer pageReferrer) {
        // Copies field references, so the copy shares the referrer and source objects.
        if (pageReferrer != null) {
            this.referrer = pageReferrer.referrer;
            this.id = pageReferrer.id;
            this.subId = pageReferrer.subId;
            this.referrerAction = pageReferrer.referrerAction;
            this.referrerSource = pageReferrer.referrerSource;
        }
    }

    public NhAnalyticsReferrer getReferrer() {
        return referrer;
    }

    /**
     * The same field as getReferrer, under a second name.
     */
    public NhAnalyticsReferrer getAnalyticsReferrer() {
        return referrer;
    }

    public String getId() {
        return id;
    }

    public String getSubId() {
        return subId;
    }

    public MimezaAnalyticsUserAction getReferrerAction() {
        return referrerAction;
    }

    /**
     * Returns this for chaining; setUserAction writes the same field without returning anything.
     */
    public PageReferrer setReferrerAction(MimezaAnalyticsUserAction referrerAction) {
        this.referrerAction = referrerAction;
        return this;
    }

    public void setUserAction(MimezaAnalyticsUserAction userAction) {
        this.referrerAction = userAction;
    }

    /**
     * The source set on this page referrer; null until setReferrerSource is called.
     */
    public NHReferrerSource getReferrerSource() {
        return referrerSource;
    }

    public void setReferrerSource(NHReferrerSource referrerSource) {
        this.referrerSource = referrerSource;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PageReferrer)) {
            return false;
        }
        PageReferrer that = (PageReferrer) o;
        // Uses the null tolerant equal helper, so two referrers with all three fields null are
        // equal.
        return equal(referrer, that.referrer) && equal(id, that.id) && equal(subId, that.subId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal referrers get equal hashes; all null
        // fields give 0.
        int result = referrer != null ? referrer.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (subId != null ? subId.hashCode() : 0);
        return result;
    }

    private static boolean equal(Object a, Object b) {
        // True for two nulls, false for one null; otherwise it delegates to a.equals.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        // Shows the referrer id rather than the referrer object, and leaves out the source.
        return "PageReferrer{" +
                "referrer=" + (referrer != null ? referrer.getReferrerId() : null) +
                ", id='" + id + '\'' +
                ", subId='" + subId + '\'' +
                ", referrerAction=" + referrerAction +
                '}';
    }
}
