/*
 * Factory that returns the shared CustomCookieManager, a java.net.CookieManager, for the network
 * stack to use.
 */
package com.ralnofen.common.helper.cookie;

import java.net.CookieManager;

/**
 * Gives the network stack the app's cookie manager, backed by the persistent cookie store.
 */
public class CookieProvider {

    /**
     * @return the CustomCookieManager singleton, which also becomes the default CookieHandler
     */
    public static CookieManager create() {
        return CustomCookieManager.getInstance();
    }
}
