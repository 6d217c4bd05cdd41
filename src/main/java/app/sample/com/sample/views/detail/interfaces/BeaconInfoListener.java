/*
 * A callback that receives a FeedBeaconInfoAsset (the payload type updateItemView returns)
 * together with the feed asset and its position.
 */
package app.sample.com.sample.views.detail.interfaces;

import app.sample.com.sample.model.entity.FeedBeaconInfoAsset;
import app.sample.com.sample.model.entity.UGCFeedAsset;

public interface BeaconInfoListener {
    void onBeaconInfo(FeedBeaconInfoAsset beaconInfo, UGCFeedAsset asset, int position);
}
