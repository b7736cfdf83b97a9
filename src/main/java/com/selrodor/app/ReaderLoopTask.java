/*
 * Reads the net manager's reader line by line until end of stream, and posts each line to the
 * manager's handler.
 */
package com.selrodor.app;

public class ReaderLoopTask implements Runnable {

    public final GameNetManager mNetManager;

    public ReaderLoopTask(GameNetManager netManager) {
        this.mNetManager = netManager;
    }

    @Override
    public void run() {
        try {
            String line;
            // A null line means end of stream, which ends the loop quietly. Only a thrown error
            // calls onReadFailed.
            while ((line = mNetManager.reader.readLine()) != null) {
                String finalLine = line;
                mNetManager.handler.post(new StringDeliveryTask(this, finalLine));
            }
        } catch (Throwable e) {
            mNetManager.notifyDisconnected();
        }
    }

}
