/*
 * Turns a mixed list of feed items into assets: items that are already assets are reused, and
 * anything else is mapped field by field through Gson, keeping the list order.
 */
package app.sample.com.sample.helpers;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the raw items of a related-feed response into feed assets.
 */
public class FeedAssetConverter {

    /**
     * A single Gson instance is shared across all calls; Gson can be shared between threads.
     */
    private static final Gson GSON = new Gson();

    private FeedAssetConverter() {
    }

    /**
     * Assets are kept as they are; any other item (a parsed JSON object) is converted through its
     * JSON tree. Null items are dropped, and a null list gives an empty list.
     */
    public static List<UGCFeedAsset> toFeedAssets(List items) {
        List<UGCFeedAsset> assets = new ArrayList<>();
        if (items == null) {
            return assets;
        }
        for (Object item : items) {
            if (item instanceof UGCFeedAsset) {
                assets.add((UGCFeedAsset) item);
            } else if (item != null) {
                // The item is written out as a JSON tree and read back as an asset, so a map
                // parsed from the response becomes an asset whose fields match its keys. Gson
                // throws when the shapes do not fit.
                assets.add(GSON.fromJson(GSON.toJsonTree(item), UGCFeedAsset.class));
            }
        }
        return assets;
    }
}
