/*
 * Gson-mapped contest details: hashtag, start and end times, an all-contests URL, a deep link and
 * a badge URL, each read from its SerializedName key.
 */
package com.ralnofen.dhutil.model.entity.appsection;

import com.google.gson.annotations.SerializedName;

public class ContestAsset {
    @SerializedName("contest_hashtag")
    private String hashTag;
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("all_contests_url")
    private String allContestUrl;
    @SerializedName("deeplink_url")
    private String deeplinkUrl;
    @SerializedName("badge")
    private String badgeUrl;
}
