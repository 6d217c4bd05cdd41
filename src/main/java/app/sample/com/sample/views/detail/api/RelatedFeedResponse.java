/*
 * Holds the parsed related-feed body that RelatedFeedService emits; items has no setter and is
 * only read through getItems.
 */
package app.sample.com.sample.views.detail.api;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import java.io.Serializable;
import java.util.List;

/**
 * Related feed of a video: {"items": [UGCFeedAsset, ...]}.
 */
public class RelatedFeedResponse implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -5154702465218361772L;

    private List<UGCFeedAsset> items;

    public List<UGCFeedAsset> getItems() {
        return items;
    }
}
