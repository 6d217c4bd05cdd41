package com.ralnofen.dhutil.helper.theme;

import com.ralnofen.common.helper.common.ValueParser;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;

/**
 * @Des: Util class that contains helper methods
 */
public class ThemeHelper {
    /**
     * This method is used to get the current theme applied.
     *
     * @return {@link ThemeType}
     */
    public static ThemeType getCurrentTheme() {
        ThemeType currentTheme;
        String appliedTheme = PreferenceStore.getValue(AppStatePreference.APPLIED_THEME, "");
        // Only a stored value matching NIGHT's name, ignoring case, selects night; a missing,
        // blank or any other value falls back to DAY.
        if (!ValueParser.isNullOrBlank(appliedTheme) && appliedTheme.equalsIgnoreCase(ThemeType
                .NIGHT.getName())) {
            currentTheme = ThemeType.NIGHT;
        } else {
            currentTheme = ThemeType.DAY;
        }
        return currentTheme;
    }
}
