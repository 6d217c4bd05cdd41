/*
 * Lets NHShareView's host receive the app the user picked and supply the intent to share.
 */
package com.ralnofen.common.helper.share;

import android.content.Intent;

/**
 * Told by NHShareView which app the user picked.
 */
public interface ShareListener {

    void onShare(String packageName, ShareUi shareUi);

    /**
     * Builds the intent to share for the given UI origin.
     */
    Intent getShareIntent(ShareUi shareUi);
}
