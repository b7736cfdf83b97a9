/*
 * Delayed reconnect for the live player: it replays the current room only if playback is still on
 * and a room is set, so a reconnect queued before the user stopped does nothing.
 */
package com.selrodor.app;

public class LiveReconnectTask implements Runnable {
    public final LiveErrorListener owner;

    public LiveReconnectTask(LiveErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.playerShowing && owner.activity.currentRoom != null) {
            owner.activity.playRoom(owner.activity.currentRoom);
        }
    }
}
