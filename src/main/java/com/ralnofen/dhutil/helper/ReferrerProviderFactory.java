package com.ralnofen.dhutil.helper;

import android.os.Build;

/*
    Factory for vendor-specific UTM source providers.
    Currently only Xiaomi devices get a provider; all others get null.
 */
public class ReferrerProviderFactory {

    private static String manufacturerName = "Xiaomi";

    public static UtmSourceProvider createReferrerProvider() {
        // Case-insensitive match on Build.MANUFACTURER; every other maker gets null, which callers
        // must handle.
        if (manufacturerName.equalsIgnoreCase(Build.MANUFACTURER)) return new XiaomiReferrerProvider();
        return null;
    }

}
