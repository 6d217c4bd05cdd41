/*
 * Holds one countable error event: the hash that groups repeats, the analytics event with its
 * params, and a running count.
 */
package com.ralnofen.dhutil.model.entity;

import com.ralnofen.analytics.entity.MimezaAnalyticsEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;

import java.util.Map;

/**
 * One error event of ErrorEventLogger. Events with the same hashValue (same url, event and code)
 * are counted together in one interval.
 */
public class ErrorEventModel {

    public int hashValue;
    public int count;
    public MimezaAnalyticsEvent event;
    public Map<MimezaAnalyticsEventParam, Object> eventParams;

    public ErrorEventModel(int hashValue, MimezaAnalyticsEvent event,
                           Map<MimezaAnalyticsEventParam, Object> eventParams) {
        this.hashValue = hashValue;
        this.event = event;
        this.eventParams = eventParams;
        // The count starts at 1 because a model is created for an occurrence of its event.
        this.count = 1;
    }
}
