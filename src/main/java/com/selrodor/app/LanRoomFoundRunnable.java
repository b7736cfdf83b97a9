/*
 * Reports one room found by LAN discovery to the manager's listener, on the main thread: the
 * sender's address and the room name it announced. Nothing happens when no listener is set.
 */
package com.selrodor.app;

public class LanRoomFoundRunnable implements Runnable {
    public final LanDiscoveryListener owner;
    public final String address;
    public final String name;

    public LanRoomFoundRunnable(LanDiscoveryListener owner, String address, String name) {
        this.owner = owner;
        this.address = address;
        this.name = name;
    }

    @Override
    public void run() {
        QrBridgeCallback l = owner.manager.listener;
        if (l != null) l.onResult(address, name);
    }
}
