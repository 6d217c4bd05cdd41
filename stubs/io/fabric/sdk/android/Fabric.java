// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, not served). It starts no kit and reports nothing.
// Only the members the app calls.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        // The context and kits are ignored; Fabric's with() initializes each kit it is given.
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
