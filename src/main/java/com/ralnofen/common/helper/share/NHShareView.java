/*
 * A vertical LinearLayout that builds one clickable row per share target returned by
 * AndroidUtils.getShareAppsList. getDefaultShareList must be called to fill the view; the
 * constructors leave it empty. A tap first records the share time for the package, so the next
 * rebuild can reorder the list. It then reports the pick to the optional ShareListener.
 */
package com.ralnofen.common.helper.share;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnofen.common.helper.common.AndroidUtils;

import java.util.List;

/**
 * Lists the installed apps that can share text, most recently used first. Tapping a row tells the
 * ShareListener which app was picked.
 */
public class NHShareView extends LinearLayout {

    /**
     * May be null or set after the rows are built; the click handler reads the field at tap time.
     */
    private ShareListener shareListener;

    public NHShareView(Context context) {
        super(context);
        // Vertical, so the rows stack one under another.
        setOrientation(VERTICAL);
    }

    public NHShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Rebuilds the rows from the apps installed now.
     *
     * @return the apps shown
     */
    public List<ShareAppDetails> getDefaultShareList() {
        // Clears the old rows first, so calling this again replaces the list instead of appending
        // a second copy.
        removeAllViews();
        List<ShareAppDetails> apps = AndroidUtils.getShareAppsList();
        for (ShareAppDetails app : apps) {
            addView(createRow(app));
        }
        return apps;
    }

    private View createRow(final ShareAppDetails app) {
        Context context = getContext();
        // Sizes are given in dp and converted to px. The row padding is 12dp left and right and
        // 6dp top and bottom, and the icon is a 32dp square.
        int padding = AndroidUtils.dpToPx(12, context);
        int iconSize = AndroidUtils.dpToPx(32, context);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding / 2, padding, padding / 2);

        ImageView icon = new ImageView(context);
        icon.setImageDrawable(app.getIcon());
        row.addView(icon, new LayoutParams(iconSize, iconSize));

        TextView label = new TextView(context);
        label.setText(app.getAppName());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        label.setPadding(padding, 0, 0, 0);
        row.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is recorded even when no listener is set, so the next rebuild still
                // reflects the pick.
                AndroidUtils.setLastShareTime(app.getPackageName());
                if (shareListener != null) {
                    // Always reports SETTINGS_SHARE_VIEW as the origin, whoever hosts this view.
                    shareListener.onShare(app.getPackageName(), ShareUi.SETTINGS_SHARE_VIEW);
                }
            }
        });
        return row;
    }
}
