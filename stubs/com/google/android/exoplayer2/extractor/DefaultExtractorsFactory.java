// Stand-in for com.google.android.exoplayer2.extractor.DefaultExtractorsFactory of ExoPlayer 2.x (not served):
// the stand-in player extracts nothing, so it holds nothing.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {

    /**
     * Builds no extractors, unlike ExoPlayer's factory, which supplies the container extractors.
     */
    public DefaultExtractorsFactory() {
    }
}
