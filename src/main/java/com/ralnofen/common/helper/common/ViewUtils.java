/*
 * Helpers for views: destroyViews walks a view tree depth-first and destroys each BaseWebView it
 * finds, logging failures instead of throwing, and releaseNetwork calls the network SDK's request
 * counter.
 */
package com.ralnofen.common.helper.common;

import android.view.View;
import android.view.ViewGroup;

import com.ralnofen.common.view.customview.BaseWebView;
import com.ralnofen.sdk.network.NetworkSdk;

public class ViewUtils {

    public static void releaseNetwork() {

        NetworkSdk.incrementRequestCount();
    }


    /*
    Destroys the web view, or recursively the web views among the children of a view group
     */
    public static void destroyViews(View view) {
        try {
            if (view == null) {
                return;
            }

            // A BaseWebView is destroyed here and its own children are not visited.
            if (view instanceof BaseWebView) {
                BaseWebView webView = (BaseWebView) view;
                webView.destroy();
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = group.getChildAt(i);
                    // Each recursive call has its own try, so a failure in one subtree is logged
                    // and the remaining siblings are still visited.
                    destroyViews(childAt);
                }
            }
        } catch (Exception e) {
            Logger.caughtException(e);
        }
    }

}
