/*
 * Defines the single video analytics event, VIDEO_PLAYED, whose isPageViewEvent answer is false,
 * so it is not reported as a page view.
 */
package app.sample.com.sample.analytics;

import com.ralnofen.analytics.entity.MimezaAnalyticsEvent;

public enum MimezaVideoAnalyticsEvent implements MimezaAnalyticsEvent {

    VIDEO_PLAYED(false);


    MimezaVideoAnalyticsEvent(boolean isPageViewEvent) {
        this.isPageViewEvent =  isPageViewEvent;
    }

    private boolean isPageViewEvent;

    @Override
    public boolean isPageViewEvent() {
        return isPageViewEvent;
    }
}
