/*
 * Listener of the LAN screen's discovery manager: every room found is added to the screen's room
 * list. Discovery never connects, so the other events are ignored.
 */
package com.selrodor.app;

public class LanListener implements QrBridgeCallback {
    public final GameLanActivity activity;

    public LanListener(GameLanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setLoading(boolean on) {
    }

    @Override
    public void onResult(String address, String name) {
        activity.addRoomEntry(address, name);
    }

    @Override
    public void onFailure(String msg) {
    }

    @Override
    public void onDone() {
    }
}
