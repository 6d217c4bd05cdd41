/*
 * Callback contract for ShareHelper.share: first the intent is requested, then completion is
 * reported.
 */
package com.ralnofen.common.helper.share;

import android.content.Intent;

/**
 * Supplies what ShareHelper shares and hears when it was handed over.
 */
public interface ShareContentProvider {

    /**
     * Returning null makes ShareHelper stop without starting anything.
     */
    Intent createShareIntent(ShareUi shareUi);

    /**
     * Called only after startActivity succeeds; packageName is null when the user picks the app.
     */
    void onShareComplete(String packageName, ShareUi shareUi);
}
