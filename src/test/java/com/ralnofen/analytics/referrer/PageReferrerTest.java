/*
 * Checks that a PageReferrer read back from parcelled Intent extras or a Bundle is a new object
 * with the same fields. It then checks which referrer ReferrerProviderHelper reports from the ones
 * added to it, and that the report carries the last action set. Finally it checks that
 * ReferrerDecoder.parseQuery unwraps a twice-encoded referrer and drops pairs it cannot decode.
 * The referrer read from the intent is the one fed to the helper, so the steps depend on each
 * other in order.
 */
package com.ralnofen.analytics.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.ralnofen.analytics.helper.ReferrerDecoder;
import com.ralnofen.analytics.helper.ReferrerProviderHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PageReferrerTest {

    @Test
    public void referrersTravelInIntentsAndBundlesAndTheHelperKeepsTheCurrentOne() {
        PageReferrer sent = new PageReferrer(MimezaGenericReferrer.NOTIFICATION, "n-1", "sub-2",
                MimezaAnalyticsUserAction.CLICK);
        Intent intent = new Intent().putExtra("activityReferrer", sent);
        Bundle args = new Bundle();
        args.putSerializable("activityReferrer", sent);

        // Reading through reparcel instead of the live extras forces a real write and read, so
        // assertNotSame proves a new object was made and assertEquals proves its fields survived.
        PageReferrer fromIntent = (PageReferrer) reparcel(intent.getExtras()).get("activityReferrer");
        PageReferrer fromBundle = (PageReferrer) reparcel(args).getSerializable("activityReferrer");
        assertNotSame(sent, fromIntent);
        assertEquals(sent, fromIntent);
        assertEquals(sent, fromBundle);
        assertEquals(MimezaGenericReferrer.NOTIFICATION, fromIntent.getReferrer());
        assertEquals(MimezaAnalyticsUserAction.CLICK, fromBundle.getReferrerAction());

        // A screen adds the referrer it was opened with, then its tabs; the provider reports the
        // oldest of the last two, stamped with the last user action.
        ReferrerProviderHelper helper = new ReferrerProviderHelper();
        PageReferrer home = new PageReferrer(MimezaGenericReferrer.ORGANIC);
        PageReferrer tab = new PageReferrer(MimezaGenericReferrer.DEEP_LINK, "trending");
        helper.addReferrer(fromIntent);
        helper.addReferrer(home);
        helper.addReferrer(new PageReferrer(home));   // the same page again is kept once
        helper.setAction(MimezaAnalyticsUserAction.SWIPE);
        // The added referrers are fromIntent and home, and the duplicate home is not counted. The
        // last two are therefore fromIntent and home, so the older one, fromIntent, is reported.
        assertEquals(fromIntent, helper.getPageReferrer());
        assertEquals(MimezaAnalyticsUserAction.SWIPE, helper.getPageReferrer().getReferrerAction());
        helper.addReferrer(tab);
        // After tab is added the last two are home and tab, so home is now the one reported.
        assertEquals(home, helper.getPageReferrer());

        // an install referrer as the store hands it over, encoded twice
        Map<String, String> query = ReferrerDecoder.parseQuery(
                "utm_source%253Dgoogle-play%2526utm_term%253Dshort%252Bvideos%2526broken%2526utm_campaign%253Dspring");
        // The input holds four pieces but only three entries come back, because the piece with no
        // value of its own is left out.
        assertEquals(3, query.size());
        assertEquals("google-play", query.get("utm_source"));
        assertEquals("short videos", query.get("utm_term"));
        assertEquals("spring", query.get("utm_campaign"));
        // a percent sign encoded in a value is dropped with its pair, not thrown
        assertEquals(Collections.singletonMap("utm_term", "b"), ReferrerDecoder.parseQuery("utm_source=a%25zz&utm_term=b"));
        // When the only pair fails to decode, the result is an empty map, not null.
        assertEquals(Collections.emptyMap(), ReferrerDecoder.parseQuery("utm_source=a%25zz"));
    }

    /** Writes the bundle to a parcel and reads it back, as Android does between screens. */
    private static Bundle reparcel(Bundle bundle) {
        // Parcel.obtain hands out a pooled parcel, and the finally block returns it even if
        // writing or reading throws.
        Parcel parcel = Parcel.obtain();
        try {
            bundle.writeToParcel(parcel, 0);
            // The position must be rewound before reading; otherwise createFromParcel would start
            // reading at the end of the written data.
            parcel.setDataPosition(0);
            Bundle copy = Bundle.CREATOR.createFromParcel(parcel);
            // Without this class loader, the copy's values could not be resolved to PageReferrer
            // when they are read out.
            copy.setClassLoader(PageReferrer.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }
}
