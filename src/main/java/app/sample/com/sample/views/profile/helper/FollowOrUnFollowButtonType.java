/*
 * Names the screen whose follow button triggered an action. getType() gives each value's lowercase
 * string, and following-list rows send PROFILE.
 */
package app.sample.com.sample.views.profile.helper;

public enum  FollowOrUnFollowButtonType {
    FOLLOWER_LIST("follower_list"),
    FOLLOWING_LIST("following_list"),
    PROFILE("profile"),
    COMMUNITY("community"),
    VIDEO_DETAILS("video_details");

    private String type;
    FollowOrUnFollowButtonType(String type){
        this.type = type;
    }

    public String getType(){
        return type;
    }
}
