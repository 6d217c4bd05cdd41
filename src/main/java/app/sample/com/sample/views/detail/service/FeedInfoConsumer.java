/*
 * Handles a successful item-view response. It unwraps the asset data and pushes it, tagged
 * FEED_INFO, into the service's beaconSubject so that subscribers receive the feed beacon info.
 */
package app.sample.com.sample.views.detail.service;

import android.util.Pair;

import app.sample.com.sample.model.entity.FeedBeaconInfoAsset;

import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.functions.Consumer;

final class FeedInfoConsumer implements Consumer {

    /**
     * The service whose beaconSubject receives each result; it is fixed at creation.
     */
    private final FeedItemBeaconServiceImpl impl;

    private FeedInfoConsumer(FeedItemBeaconServiceImpl impl) {
        this.impl = impl;
    }


    public static Consumer create(FeedItemBeaconServiceImpl impl) {
        return new FeedInfoConsumer(impl);
    }

    @Override
    public void accept(Object o) {
        // The unchecked cast relies on this consumer being the success callback of updateItemView
        // in postItemView.
        UGCBaseAsset<FeedBeaconInfoAsset> baseUgcModel = (UGCBaseAsset<FeedBeaconInfoAsset>) o;
        // beaconSubject is a public, non-final field, so it is checked before emitting.
        if (impl.beaconSubject != null) {
            impl.beaconSubject.onNext(Pair.create(FeedItemBeaconServiceImpl.BeaconType.FEED_INFO, baseUgcModel.getData()));
        }
    }
}
