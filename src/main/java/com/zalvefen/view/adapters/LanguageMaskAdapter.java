/*
 * Maps language codes to display resources. Each Language constant pairs a power-of-two index with
 * a code, a drawable, a color and a stats color. Looking up an unknown code falls back to ENGLISH.
 * The short constructor gives languages without their own artwork no drawable (-1) and the default
 * stats color.
 */
package com.zalvefen.view.adapters;

import com.zalvefen.R;

public class LanguageMaskAdapter {
    public enum Language {
        // order: 1 2 4 8 16 32 64 128 256 512 1024 32768 2147483647
        // and basically updating the languages in the order of progression of bits in binary representation
        ENGLISH(1, "en", R.drawable.language_english, R.color.lang_eng_color, R.color.stats_eng_color),
        HINDI(2, "hi", R.drawable.language_hindi, R.color.lang_hi_color, R.color.stats_hi_color),
        GUJARATI(4, "gu", R.drawable.language_gujarati, R.color.lang_guj_color, R.color.stats_def_color),
        TAMIL(8, "ta", R.drawable.language_tamil, R.color.lang_tam_color, R.color.stats_tam_color),
        TELUGU(16, "te", R.drawable.language_telugu, R.color.lang_tel_color, R.color.stats_tel_color),
        MALAYALAM(32, "ml", R.drawable.language_malayalam, R.color.lang_mal_color, R.color.stats_mal_color),
        MARATHI(64, "mr", R.color.profile_info_section_bg),
        PUNJABI(128, "pa", R.color.profile_info_section_bg),
        BENGALI(256, "bn", R.color.profile_info_section_bg),
        KANNADA(512, "kn", R.color.profile_info_section_bg),
        ORIYA(1024, "or", R.color.profile_info_section_bg),
        /**
         * Each index is a distinct power of two, so any set of them can be OR-ed into one int
         * without two sharing a bit; ASSAME jumps from bit 10 (1024) to bit 15 (32768).
         */
        ASSAME(32768, "as", R.color.profile_info_section_bg),
        /**
         * Integer.MAX_VALUE has all 31 low bits set, so DEFAULT's index overlaps the bit of every
         * other constant.
         */
        DEFAULT(Integer.MAX_VALUE, "", R.color.profile_info_section_bg);
        ;

        private int index;
        private String languageCode;
        private int drawableResId;
        private int colorResId;
        private int statsCountColorResId;

        Language(int index, String languageCode, int colorResId) {
            // -1 is not a valid resource id and here stands for no drawable; such languages also
            // get stats_def_color.
            this(index, languageCode, -1, colorResId, R.color.stats_def_color);
        }

        Language(int index, String languageCode, int drawableResId,
                 int colorResId, int statsCountColorResId) {
            this.index = index;
            this.languageCode = languageCode;
            this.drawableResId = drawableResId;
            this.colorResId = colorResId;
            this.statsCountColorResId = statsCountColorResId;
        }

        public static Language fromLanguageCode(String languageCode) {
            for (Language lang : values()) {
                // Constants are checked in declaration order, ignoring case, so "HI" gives HINDI;
                // a null or unknown code matches nothing and yields ENGLISH.
                if (lang.languageCode.equalsIgnoreCase(languageCode)) {
                    return lang;
                }
            }
            return ENGLISH;
        }

        public String getLanguageCode() {
            return languageCode;
        }

        public int getDrawableResId() {
            return drawableResId;
        }

        public int getColorResId() {
            return colorResId;
        }

        public int getStatsCountColorResId() {
            return statsCountColorResId;
        }
    }
}
