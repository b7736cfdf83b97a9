/*
 * Delivers the stored text to the host's callback as a failure, on whichever thread runs this
 * task. Nothing happens when no callback is set.
 */
package com.selrodor.app;

public class StringDeliveryTask implements Runnable {
    public final ReaderLoopTask owner;
    public final String text;

    public StringDeliveryTask(ReaderLoopTask task, String str) {
        this.owner = task;
        this.text = str;
    }

    @Override
    public void run() {
        QrBridgeCallback callback = owner.mNetManager.listener;
        if (callback != null) callback.onFailure(text);
    }
}
