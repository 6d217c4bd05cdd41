package com.ralnofen.dhutil.model.entity.upgrade;

import com.ralnofen.common.helper.common.ValueParser;

/**
 * Defines the main tabs available in the application.
 */
public enum MainTab {
    HEADLINES,
    TOPICS,
    SOURCES;

    /**
     * From name.
     *
     * @param tab the tab
     * @return the main tab, or HEADLINES when the name is blank or unknown
     */
    public static MainTab fromName(String tab) {
        // Null and blank names skip the search and fall through to HEADLINES.
        if (!ValueParser.isNullOrBlank(tab)) {
            for (MainTab t : MainTab.values()) {
                // Case is ignored, so "topics", "Topics" and "TOPICS" all give TOPICS.
                if (t.name().equalsIgnoreCase(tab))
                    return t;
            }
            // An unknown name also gives HEADLINES, so this never returns null.
            return HEADLINES;
        }
        return HEADLINES;
    }
}
