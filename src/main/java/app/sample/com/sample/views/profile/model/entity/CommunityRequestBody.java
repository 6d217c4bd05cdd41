/*
 * Gson request body holding one community id, serialized under the community_id key.
 */
package app.sample.com.sample.views.profile.model.entity;

import com.google.gson.annotations.SerializedName;

public class CommunityRequestBody {

    @SerializedName("community_id")
    private String community_id;

    public CommunityRequestBody(String community_id){
        this.community_id = community_id;
    }
}
