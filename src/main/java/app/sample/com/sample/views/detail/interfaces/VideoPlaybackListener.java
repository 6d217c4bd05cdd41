/*
 * A callback that hands over, in one call, a video playback's start and end actions, its playback
 * parameters, the feed asset that was played and whether that asset is VIP content.
 */
package app.sample.com.sample.views.detail.interfaces;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.zalvefen.model.entity.MimezaVideoEndAction;
import com.zalvefen.model.entity.MimezaVideoStartAction;
import com.zalvefen.model.entity.VideoPlaybackParams;

public interface VideoPlaybackListener {
    void onVideoPlayback(MimezaVideoStartAction videoStartAction,
                         MimezaVideoEndAction videoEndAction,
                         VideoPlaybackParams videoPlaybackParams,
                         UGCFeedAsset ugcFeedAsset,
                         boolean vipContent);
}
