/*
 * Static wrapper over one private SharedPreferences file for boolean flags. init must run first,
 * because reads and writes dereference the stored context.
 */
package com.talmetec.core;

import android.content.Context;

class PrefsStore {

    private static Context appContext;
    private static String prefsName;

    public static synchronized void init(Context context, String prefsName) {
        appContext = context;
        PrefsStore.prefsName = prefsName;
    }

    public static boolean readBoolean(String key, boolean defaultValue) {
        return appContext.getSharedPreferences(prefsName, 0).getBoolean(key, defaultValue);
    }

    public static void writeBoolean(String key, boolean value) {
        // apply saves in the background, so the call returns before the value reaches disk.
        appContext.getSharedPreferences(prefsName, 0).edit().putBoolean(key, value).apply();
    }
}
