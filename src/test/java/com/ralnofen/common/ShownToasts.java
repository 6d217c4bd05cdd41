/*
 * Collects the texts of the visible CustomToastViews among the views that Robolectric's shadow
 * window manager has attached, so a test can assert on the toast messages a user would see.
 */
package com.ralnofen.common;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralnofen.common.view.customview.CustomToastView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the messages of the custom toasts (ToastHelper's CustomToastView) now on screen.
 */
public class ShownToasts {

    public static List<String> messages(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(windowManager);
        List<String> messages = new ArrayList<>();
        // Only views already added to the window are listed, so a toast that is posted but not yet
        // shown is missed; callers idle the main looper first.
        for (View view : shadow.getViews()) {
            if (view instanceof CustomToastView && view.getVisibility() == View.VISIBLE) {
                TextView message = view.findViewById(R.id.message);
                // A hidden or empty message view is skipped, so such a toast adds nothing to the
                // list.
                if (message.getVisibility() == View.VISIBLE && message.getText().length() > 0) {
                    messages.add(message.getText().toString());
                }
            }
        }
        return messages;
    }
}
