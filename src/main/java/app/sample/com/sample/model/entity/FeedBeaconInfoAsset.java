/*
 * Serializable Gson target that holds an item's reaction list, read from the JSON key reactions,
 * and whether the item is followed. No method here changes either value.
 */
package app.sample.com.sample.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeedBeaconInfoAsset implements Serializable {
    @SerializedName("reactions")
    private List<UGCFeedAsset.Reactions> reactionsList;
    private boolean following;

    public boolean isFollowing() {
        return following;
    }

    public List<UGCFeedAsset.Reactions> getReactionsList() {
        return reactionsList;
    }

}
