/*
 * Host actions for the listing screen: permission result, permission retry, and back navigation.
 */
package app.sample.com.sample.views.videolistingnew.view.layout;

public interface VideoListingCallbacks {
    void onPermissionChanged(boolean enabled);

    void onPermissionRequested();

    void onBackRequested();
}
