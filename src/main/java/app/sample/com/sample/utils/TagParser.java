/*
 * Splits on runs of whitespace and commas, strips leading '#' marks, drops empty tokens and adds
 * one '#' back. For example, " #dance, ##fun #dance" gives "#dance" and "#fun"; the leading blank
 * yields an empty first token, which is skipped.
 */
package app.sample.com.sample.utils;

import java.util.ArrayList;

/**
 * Splits an asset's tag text ("#dance #fun", or comma separated) into the tags to show, each with
 * a leading '#'.
 */
public class TagParser {

    private TagParser() {
    }

    /**
     * A null or blank text gives an empty list; repeated tags are kept once, in their order.
     */
    public static ArrayList<String> parseTags(String tags) {
        ArrayList<String> result = new ArrayList<>();
        if (tags == null) {
            return result;
        }
        for (String token : tags.split("[\\s,]+")) {
            String tag = token.trim();
            while (tag.startsWith("#")) {
                tag = tag.substring(1);
            }
            if (tag.isEmpty()) {
                continue;
            }
            tag = "#" + tag;
            // Duplicates are found by exact match, so "#Fun" and "#fun" are both kept.
            if (!result.contains(tag)) {
                result.add(tag);
            }
        }
        return result;
    }
}
