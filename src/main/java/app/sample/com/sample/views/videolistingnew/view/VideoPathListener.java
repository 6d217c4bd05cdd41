/*
 * Receives the path of the video the user picked from the listing.
 */
package app.sample.com.sample.views.videolistingnew.view;

public interface VideoPathListener {
    void onVideoSelected(String videoPath);
}
