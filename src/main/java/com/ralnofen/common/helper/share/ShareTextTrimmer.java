package com.ralnofen.common.helper.share;

/**
 * Shortens share text of 140 or more characters at the first paragraph or line break tag
 * found from the 140th character on.
 */
public class ShareTextTrimmer {

    public static String trimAtHtmlBreak(String textToTrim) {
        if (textToTrim.length() < 140) {
            return textToTrim;
        }
        // Tags that start before index 139 are ignored and stay in the text.
        int pTagIndex = textToTrim.indexOf("<p>", 139);
        int brTagIndex = textToTrim.indexOf("<br>", 139);
        if (pTagIndex != -1 || brTagIndex != -1) {
            int validIndex;
            if (pTagIndex != -1 && brTagIndex != -1) {
                validIndex = pTagIndex < brTagIndex ? pTagIndex : brTagIndex;
            } else {
                validIndex = pTagIndex >= 0 ? pTagIndex : brTagIndex;
            }
            // The character before the tag is dropped too. A tag at 150 keeps 149 characters.
            validIndex--;
            textToTrim = textToTrim.substring(0, validIndex);
        }

        return textToTrim;
    }
}
