/*
 * Enum of the app's screens: home, video detail, profile, tags, search and community.
 */
package app.sample.com.sample.model.entity;

public enum Pages {
    MIMEZA_HOME,
    MIMEZA_VIDEO_DETAIL,
    MIMEZA_PROFILE,
    MIMEZA_TAGS,
    MIMEZA_SEARCH,
    MIMEZA_COMMUNITY
}
