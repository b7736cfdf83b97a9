/*
 * Calls onDone on the manager's current QrBridgeCallback; nothing happens when no listener is set.
 */
package com.selrodor.app;

/** 通知回调流程已结束。 */
public class ListenerNotifyTask implements Runnable {
    public final GameNetManager gma;
    public ListenerNotifyTask(GameNetManager gma) { this.gma = gma; }
    @Override public void run() {
        QrBridgeCallback l = gma.listener;
        if (l != null) l.onDone();
    }
}
