/*
 * Callback that receives the local video the user has chosen.
 */
package app.sample.com.sample.videoediting.listeners;

import app.sample.com.sample.model.entity.LocalVideoInfo;

public interface VideoSelectionListener {
    void onVideoSelected(LocalVideoInfo localVideoInfo);
}
