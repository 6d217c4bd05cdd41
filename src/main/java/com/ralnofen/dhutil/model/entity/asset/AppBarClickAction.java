/*
 * Three outcomes of tapping an app bar icon: open a deeplink, open search, or open the
 * notification inbox.
 */
package com.ralnofen.dhutil.model.entity.asset;

/**
 * What tapping an app bar icon does. Gson matches the server value by constant name; an unknown
 * value reads as null.
 */
public enum AppBarClickAction {
    DEEPLINK,
    SEARCH,
    NOTIFICATION_INBOX
}
