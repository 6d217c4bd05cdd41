/*
 * Static helpers that screens call before using the common module. One runs initialization if it
 * has not run; the other returns a context whose resources follow the language stored in
 * AppPreferences.
 */
package com.ralnofen.common.helper.common;

import android.content.Context;
import android.content.res.Configuration;

import com.ralnofen.common.helper.CommonInitializer;
import com.ralnofen.common.helper.preference.AppPreferences;

import java.util.Locale;

/**
 * Entry points screens call so that the common module is ready and speaks the user's language.
 */
public class CommonHelper {

    /**
     * Runs CommonInitializer.init unless it already ran.
     */
    public static void ensureInitialized() {
        if (!CommonInitializer.isInitialized()) {
            CommonInitializer.init();
        }
    }

    /**
     * @return a context whose resources use the language the user selected; the given context
     * when the app is not set up yet
     */
    public static Context wrapContext(Context context) {
        if (context == null || AndroidUtils.getApplication() == null) {
            return context;
        }
        Locale locale = new Locale(AppPreferences.getSelectedLanguage());
        // Also changes the JVM default locale, so locale-dependent formatting anywhere in the
        // process follows the selected language, not only this context's resources.
        Locale.setDefault(locale);
        // Copies the current configuration, so the base context's own configuration object is left
        // unchanged and only the locale differs in the new context.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
