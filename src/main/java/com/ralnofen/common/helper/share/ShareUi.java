/*
 * Tags the UI a share came from; ShareHelper passes it through to the provider and listener.
 */
package com.ralnofen.common.helper.share;

/**
 * The place in the UI a share was started from.
 */
public enum ShareUi {
    MIMEZA_DETAIL_VIDEO_SHARE_ICON,
    SETTINGS_SHARE_VIEW
}
