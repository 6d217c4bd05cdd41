/*
 * A Runnable that calls g() on the manager's player; it reads player.player only when run, so that
 * field must be non-null then.
 */
package com.player;

final class ReleaseTask implements Runnable{

    private final ExoPlayerManager player;

    private ReleaseTask(ExoPlayerManager player) {
        this.player = player;
    }

    public static Runnable create(ExoPlayerManager player) {
        return new ReleaseTask(player);
    }

    @Override
    public void run() {
        player.player.g();
    }
}
