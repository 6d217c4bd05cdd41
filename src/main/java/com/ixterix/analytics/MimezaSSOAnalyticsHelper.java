/*
 * Builds parameter maps from the sign-in flow and the view type, then logs them through
 * AnalyticsClient under the MIMEZA_APP section. A parameter is added only when its source object
 * is non-null and its string is non-empty. An event can therefore be logged with fewer parameters,
 * or with an empty map.
 */
package com.ixterix.analytics;

import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.helpers.SignInViewType;
import com.ralnofen.analytics.client.AnalyticsClient;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.dhutil.analytics.ExploreButtonType;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for Sign In related analytics events
 */
public class MimezaSSOAnalyticsHelper {

    /**
     * @param flow            SignInFlow
     * @param signInViewType  SignInViewType
     * @param pageReferrer Page referrer.
     */
    public static void trackSignUpScreenViewed(SignInFlow flow, SignInViewType signInViewType, PageReferrer pageReferrer) {
        Map<MimezaAnalyticsEventParam, Object> paramsMap = new HashMap<>();
        if (flow != null && !AndroidUtils.isEmpty(flow.getFlow())) {
            paramsMap.put(MimezaSSOAnalyticsEventParam.FLOW, flow.getFlow());
        }
        if (signInViewType != null && !AndroidUtils.isEmpty(signInViewType.getType())) {
            paramsMap.put(MimezaSSOAnalyticsEventParam.TYPE, signInViewType.getType());
        }
        AnalyticsClient.logEvent(MimezaSSOAnalyticsEvent.SIGNUP_SCREEN_VIEWED, MimezaAnalyticsEventSection.MIMEZA_APP, paramsMap, pageReferrer);
    }

    /**
     * Logs an explore-button click only when flow is non-null; with a null flow nothing is sent at
     * all.
     */
    public static void trackExploreSendOtp(SignInFlow flow) {
        if (flow != null) {
            Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
            if (!AndroidUtils.isEmpty(flow.getFlow())) {
                // The type joins ExploreButtonType.SENDOTP and the flow string with an underscore;
                // an empty flow string leaves TYPE out, but the click is still logged.
                params.put(MimezaSSOAnalyticsEventParam.TYPE, ExploreButtonType.SENDOTP + "_" + flow.getFlow());
            }
            // Casting null to PageReferrer selects the logEvent overload that takes a referrer.
            AnalyticsClient.logEvent(MimezaAnalyticsAppEvent.EXPLOREBUTTON_CLICK, MimezaAnalyticsEventSection.MIMEZA_APP, params, (PageReferrer) null);
        }
    }
}
