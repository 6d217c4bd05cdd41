/*
 * Request body for a content reaction: Gson serializes the content id, user id and reaction type
 * under the snake_case keys given in each annotation.
 */
package com.zalvefen.model.entity.reactions;

import com.google.gson.annotations.SerializedName;

public class ReactionsRequestBody {
    @SerializedName("content_uuid")
    private String contentId;

    @SerializedName("user_uuid")
    private String userId;

    @SerializedName("reaction_type")
    private String reactionType;


    public ReactionsRequestBody(String contentId, String userId, String reactionType) {
        this.contentId = contentId;
        this.userId = userId;
        this.reactionType = reactionType;
    }
}
