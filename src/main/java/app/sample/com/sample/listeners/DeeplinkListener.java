/*
 * The host supplies the context the router works in and decides how a resolved intent, or the lack
 * of one, is started.
 */
package app.sample.com.sample.listeners;

import android.content.Context;
import android.content.Intent;

/**
 * Host of a DeeplinkRouter: starts the intent a resolved deep link maps to, or falls back to the
 * app's start when the link leads nowhere.
 */
public interface DeeplinkListener {

    /**
     * Starts the resolved intent within the app; a null intent only closes the host.
     */
    void startRoutedIntent(Intent routedIntent);

    /**
     * Starts the given intent, or the splash screen when it is null.
     */
    void startIntentOrFallback(Intent routedIntent);

    Context getViewContext();
}
