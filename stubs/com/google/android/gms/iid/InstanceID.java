// Stand-in for com.google.android.gms.iid.InstanceID of Google Instance ID (play-services-iid, not served).
// It asks no server: a token is made locally (random) the first time it is asked for a sender and scope, and
// kept in this app's private preferences, so it stays the same for the app install.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String PREFERENCE_FILE = "com.google.android.gms.iid.InstanceID";
    private static InstanceID instance;

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new InstanceID(appContext != null ? appContext : context);
        }
        return instance;
    }

    /**
     * Returns the token for the sender (authorized entity) and scope; the options are not read.
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras)
            throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty() || scope == null || scope.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        String key = "token|" + authorizedEntity + "|" + scope;
        String token = preferences.getString(key, null);
        if (token == null) {
            // Yields 32 lowercase hex characters made on the device, unlike Instance ID, whose
            // tokens are issued by Google's servers.
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(key, token).commit();
        }
        return token;
    }
}
