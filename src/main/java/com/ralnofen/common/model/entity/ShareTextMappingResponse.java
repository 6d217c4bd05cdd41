/*
 * Serializable response mapping language titles to the share text added to shared content.
 * getShareText picks the mapping for a content's comma-separated titles.
 */
package com.ralnofen.common.model.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * Text added to shared content, by language title.
 * JSON shape: {"mappings":{"<language title>":"<share text>", ...}}.
 */
public class ShareTextMappingResponse implements Serializable {

    private static final long serialVersionUID = 2254961402318844730L;

    private Map<String, String> mappings;

    /**
     * Looks up the share text for the language titles of a content, a comma separated list.
     * The first title with a mapping wins.
     *
     * @param langTitles language titles of the content
     * @return the mapped text, or an empty string when none is mapped
     */
    public String getShareText(String langTitles) {
        // A response without mappings, or a content without titles, gives "" rather than null.
        if (mappings == null || langTitles == null) {
            return "";
        }
        // Titles are trimmed before the lookup. For example, "Hindi, English" with only "English"
        // mapped returns the English text.
        for (String title : langTitles.split(",")) {
            String text = mappings.get(title.trim());
            if (text != null) {
                return text;
            }
        }
        return "";
    }
}
