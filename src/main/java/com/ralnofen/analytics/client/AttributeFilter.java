/*
 * Maps enum keyed event params to the attribute names the beacon uses, skipping entries that
 * cannot be named or have no value. AnalyticsClient uses it for every params layer.
 */
package com.ralnofen.analytics.client;

import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns event params into the string keyed attributes the beacon gets.
 */
public class AttributeFilter {

    private AttributeFilter() {
    }

    /**
     * Keys become param.getName(); null keys, blank names and null values are dropped. Always
     * returns a new, modifiable map, empty for a null input.
     */
    public static Map<String, Object> filter(Map<MimezaAnalyticsEventParam, Object> params) {
        Map<String, Object> attributes = new HashMap<>();
        if (params == null) {
            return attributes;
        }
        for (Map.Entry<MimezaAnalyticsEventParam, Object> entry : params.entrySet()) {
            MimezaAnalyticsEventParam param = entry.getKey();
            if (param == null || entry.getValue() == null) {
                continue;
            }
            String name = param.getName();
            // A name made only of whitespace counts as blank and is skipped.
            if (name == null || name.trim().isEmpty()) {
                continue;
            }
            // Params that share a name collapse into one key; which value wins depends on the
            // input map's iteration order.
            attributes.put(name, entry.getValue());
        }
        return attributes;
    }
}
