/*
 * Consumes each source map from the pipeline on the main thread: it prepares the manager's current
 * player with the map's first source, then tells the playback callback the player is attached.
 */
package com.player;

import com.google.android.exoplayer2.source.MediaSource;
import com.ralnofen.common.helper.common.Logger;

import java.util.LinkedHashMap;

final class PlayerPreparer implements io.reactivex.functions.Consumer<LinkedHashMap<String, MediaSource>> {

    private final ExoPlayerManager player;

    private PlayerPreparer(ExoPlayerManager player) {
        this.player = player;
    }

    public static io.reactivex.functions.Consumer create(ExoPlayerManager player) {
        return new PlayerPreparer(player);
    }

    @Override
    public void accept(LinkedHashMap<String, MediaSource> mediaSourceHashMap) {
        try {
            // Skipped when no player exists, for example after release().
            if (player.player != null) {

                // An empty map would make next() throw NoSuchElementException; that is caught
                // below.
                String uri = mediaSourceHashMap.keySet().iterator().next();
                Logger.d(ExoPlayerManager.LOG_TAG, "exo preparing for video item :: " + uri);
                player.player.prepare(mediaSourceHashMap.values().iterator().next());
                player.callback.onPlayerAttached(player.player);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
