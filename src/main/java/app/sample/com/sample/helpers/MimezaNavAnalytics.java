/*
 * Reports a first page view for a mimeza navigation, but only while FirstPageViewTracker says none
 * has been sent. The model's navigation type string is turned into a NavigationType and mapped to
 * a page. The page's enum constant name is then sent with the mimeza app event section.
 */
package app.sample.com.sample.helpers;

import app.sample.com.sample.model.entity.Pages;

import com.mimeza.notification.model.entity.MimezaNavModel;
import com.mimeza.notification.model.entity.NavigationType;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.common.helper.common.ValueParser;

public class MimezaNavAnalytics {
    /**
     * Tracks the first page view when navigating to a mimeza page.
     * */
    public static void trackNavigation(MimezaNavModel navModel) {
        if (navModel == null || navModel.getModelType() == null) {
            return;
        }
        if (!FirstPageViewTracker.isFirstPageViewSent()) {
            trackPage(navModel);
        }
    }

    private static void trackPage(MimezaNavModel navModel) {
        // -1 is the fallback handed to ValueParser; getting it back, or getting an index that
        // NavigationType does not know, sends nothing.
        int mimezaNavType = ValueParser.parseIntOr(navModel.getNavigationType(), -1);
        if (mimezaNavType == -1) {
            return;
        }
        NavigationType type = NavigationType.fromValue(mimezaNavType);
        if (type == null) {
            return;
        }
        Pages page;
        // Feed, app-open and any unlisted type all report MIMEZA_HOME.
        switch (type) {
            case TYPE_OPEN_FEED:
                page = Pages.MIMEZA_HOME;
                break;
            case TYPE_OPEN_APP:
                page = Pages.MIMEZA_HOME;
                break;
            case TYPE_OPEN_COMMUNITY:
                page = Pages.MIMEZA_COMMUNITY;
                break;
            case TYPE_OPEN_TAGS:
                page = Pages.MIMEZA_TAGS;
                break;
            case TYPE_OPEN_VIDEO_ITEM:
                page = Pages.MIMEZA_VIDEO_DETAIL;
                break;
            case TYPE_OPEN_PROFILE:
                page = Pages.MIMEZA_PROFILE;
                break;
            default:
                page = Pages.MIMEZA_HOME;
                break;
        }
        // page.name() sends the constant name, for example "MIMEZA_VIDEO_DETAIL" for a video item.
        FirstPageViewTracker.sendFirstPageView(MimezaAnalyticsEventSection.MIMEZA_APP.getEventSection(),
                page.name());
    }

}
