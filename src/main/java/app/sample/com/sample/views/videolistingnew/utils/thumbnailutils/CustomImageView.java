/*
 * A plain AppCompatImageView subclass with no added behaviour; its three constructors forward to
 * the matching super constructors, so it can be built in code or inflated from XML with or without
 * a default style attribute.
 */
package app.sample.com.sample.views.videolistingnew.utils.thumbnailutils;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Thumbnail view of the local video lists (VideoThumbnailNew in tab_child); the adapters set its
 * bitmap or loading drawable.
 */
public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
