package app.sample.com.sample.views.callbacks;

import app.sample.com.sample.model.entity.UGCFeedAsset;

/**
 *
 * Common callback interface for actions on UGC items.
 *
 */

public interface UgcFeedListener {
    /**
     * Receives a tag picked from a UGC item, by its name.
     */
    void onTagSelected(String tagName);
    void onAssetSelected(UGCFeedAsset feedAsset);

    /**
     * Receives the address of a UGC item's video to download.
     */
    void onAssetSelected(String url);

}
