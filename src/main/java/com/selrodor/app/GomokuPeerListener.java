/*
 * Listener of a hosted or joined game link. The LAN screen has finished by the time these events
 * arrive, so they go straight to the networked Gomoku view: connected (true on the host, which
 * plays black), each received line, and disconnect.
 */
package com.selrodor.app;

import unnamed.GomokuView;

public class GomokuPeerListener implements GameNetListener {
    public final GameLanActivity activity;

    public GomokuPeerListener(GameLanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setLoading(boolean accepted) {
        GomokuView.onPeerConnected(accepted);
    }

    @Override
    public void onResult(String address, String name) {
    }

    @Override
    public void onFailure(String line) {
        GomokuView.onRemoteMessage(line);
    }

    @Override
    public void onDone() {
        GomokuView.onPeerDisconnected();
    }
}
