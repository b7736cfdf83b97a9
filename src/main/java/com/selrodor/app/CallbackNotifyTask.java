/*
 * Tells the manager's listener that a game link is up, on the main thread. accepted is true on the
 * host side (an opponent was accepted) and false on the side that connected; nothing happens when
 * no listener is set.
 */
package com.selrodor.app;

public class CallbackNotifyTask implements Runnable {
    public final GameNetManager manager;
    public final boolean accepted;

    public CallbackNotifyTask(GameNetManager manager, boolean accepted) {
        this.manager = manager;
        this.accepted = accepted;
    }

    @Override
    public void run() {
        QrBridgeCallback l = manager.listener;
        if (l != null) l.setLoading(accepted);
    }
}
