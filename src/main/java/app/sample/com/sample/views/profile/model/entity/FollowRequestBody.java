/*
 * Gson request body for a follow call: the acting user's id and the id of the profile to follow,
 * under the annotated keys.
 */
package app.sample.com.sample.views.profile.model.entity;

import com.google.gson.annotations.SerializedName;

public class FollowRequestBody {

    @SerializedName("follower_id")
    private String followers_Id;

    @SerializedName("follwing_id")
    private String followings_Id;

    public FollowRequestBody(String followers_Id, String followings_Id){
        this.followers_Id = followers_Id;
        this.followings_Id = followings_Id;
    }
}
