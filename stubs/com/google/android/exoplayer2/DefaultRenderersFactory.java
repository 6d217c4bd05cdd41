// Stand-in for com.google.android.exoplayer2.DefaultRenderersFactory of ExoPlayer 2.x (not served): the stand-in
// player renders nothing, so it holds nothing. The DRM session manager argument (always null here) is untyped.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

    /**
     * Ignores its arguments, unlike ExoPlayer, whose factory keeps the context and extension mode
     * to build renderers.
     */
    public DefaultRenderersFactory(Context context, Object drmSessionManager, int extensionRendererMode) {
    }
}
