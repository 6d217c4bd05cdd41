/*
 * Checks LanguageThemeHelper's static theme state through its whole life: cleared, set from three
 * parsed language assets with one selected, and cleared again. While cleared, the selected colour
 * falls back to a colour resource and the name to ENGLISH. Once set, colours come from each
 * asset's primaryColor, and a colour that won't parse or a code with no asset falls back the same
 * way. Backgrounds are built from the selected colour at creation time, so assets must be set
 * before they are created.
 */
package com.zalvefen.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.mimeza.R;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.JsonUtils;
import com.zalvefen.model.entity.LanguageAsset;
import com.zalvefen.view.adapters.LanguageMaskAdapter.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The selected language themes the app: its code, name and primary colour, the colour of each
 * language, and the rounded backgrounds drawn in the selected colour.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageThemeHelperTest {

    @Test
    public void theSelectedLanguageGivesItsCodeColourAndDrawables() {
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        // Read once, before any state changes, so every fallback below is compared against the
        // same resource colour.
        int defaultColor = color(R.color.profile_info_section_bg);
        // the onboarding languages as the app reads them
        List<LanguageAsset> assets = JsonUtils.fromJson("["
                + "{\"displayName\":\"English\",\"code\":\"en\",\"primaryColor\":\"#1E88E5\"},"
                + "{\"displayName\":\"Hindi\",\"code\":\"hi\",\"primaryColor\":\"#FB8C00\",\"splashImageUrl\":\"http://cdn.example/hi.png\"},"
                + "{\"displayName\":\"Tamil\",\"code\":\"ta\",\"primaryColor\":\"not a colour\"}]",
                new TypeToken<List<LanguageAsset>>() { }.getType());
        // Cleared first, since the helper's state is static and another test in the same run may
        // have left it set.
        LanguageThemeHelper.clearLanguageAssets();
        assertEquals(defaultColor, LanguageThemeHelper.getSelectedColor());
        assertEquals("ENGLISH", LanguageThemeHelper.getSelectedLanguageName());

        LanguageThemeHelper.setLanguageAssets(assets, "hi");
        assertEquals("hi", LanguageThemeHelper.getSelectedLanguageId());
        assertEquals("Hindi", LanguageThemeHelper.getSelectedLanguageName());
        assertEquals(Color.parseColor("#FB8C00"), LanguageThemeHelper.getSelectedColor());
        assertEquals(Color.parseColor("#1E88E5"), LanguageThemeHelper.getColorForLanguage("en"));
        // "ta" has an asset but its primaryColor doesn't parse, and "kn" has no asset at all; both
        // give the default.
        assertEquals(defaultColor, LanguageThemeHelper.getColorForLanguage("ta"));
        assertEquals(defaultColor, LanguageThemeHelper.getColorForLanguage("kn"));
        // getDefaultColorForLanguage doesn't use the assets: it maps a code to a fixed stats
        // colour, with stats_def_color for unknown codes.
        assertEquals(color(R.color.stats_hi_color), LanguageThemeHelper.getDefaultColorForLanguage("hi"));
        assertEquals(color(R.color.stats_def_color), LanguageThemeHelper.getDefaultColorForLanguage("kn"));

        GradientDrawable selected = LanguageThemeHelper.createSelectedBackground();
        assertEquals(Color.parseColor("#FB8C00"), selected.getColor().getDefaultColor());
        assertEquals(120f, selected.getCornerRadius(), 0f);
        // The outline background is drawn without a fill colour.
        assertEquals(null, LanguageThemeHelper.createOutlineBackground().getColor());
        // the language's own mask drawable
        assertEquals(R.drawable.language_hindi, Language.fromLanguageCode("hi").getDrawableResId());
        // Confirms the drawable resource actually resolves, not only that an id is returned.
        assertNotNull(ContextCompat.getDrawable(RuntimeEnvironment.getApplication(), R.drawable.language_hindi));

        LanguageThemeHelper.clearLanguageAssets();
        // Clearing resets both the selected id and the selected colour to their fallbacks.
        assertEquals(null, LanguageThemeHelper.getSelectedLanguageId());
        assertEquals(defaultColor, LanguageThemeHelper.getSelectedColor());
    }

    private static int color(int resId) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), resId);
    }
}
