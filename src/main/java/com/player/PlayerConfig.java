package com.player;

/**
 * Handed to ExoPlayerManager.initPlayer by whoever asks for a new player (the detail video
 * holder passes itself). It carries no settings yet; initPlayer does not read it.
 */
public interface PlayerConfig {
}
