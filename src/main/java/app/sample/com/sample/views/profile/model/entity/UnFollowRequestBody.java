/*
 * Gson request body for an unfollow call, pairing the acting user's id with the followed profile's
 * id under the annotated keys.
 */
package app.sample.com.sample.views.profile.model.entity;

import com.google.gson.annotations.SerializedName;

public class UnFollowRequestBody {

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("follwing_user_id")
    private String followings_Id;

    public UnFollowRequestBody(String user_id, String followings_Id){
        this.user_id = user_id;
        this.followings_Id = followings_Id;
    }
}
