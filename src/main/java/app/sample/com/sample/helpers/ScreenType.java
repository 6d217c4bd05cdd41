/*
 * Screen identifiers, each exposing a snake-case string through getType, for home screens and for
 * the follower or following lists of the user or of others.
 */
package app.sample.com.sample.helpers;

public enum ScreenType {
    HOME_SCREEN("home_screen"),
    SELF_HOME_SCREEN("self_home_screen"),
    USER_HOME_SCREEN("user_home_screen"),
    SELF_FOLLOWERS("self_followers"),
    SELF_FOLLOWING("self_following"),
    USER_FOLLOWERS("user_followers"),
    USER_FOLLOWING("user_following");

    private String type;
    ScreenType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
