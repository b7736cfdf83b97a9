/*
 * When run, shows the channel-timeout failure message on QrBridgeActivity.
 */
package com.selrodor.app;

public class QrBridgeTimeoutTask implements Runnable {
	public final QrBridgeActivity activity;
	public QrBridgeTimeoutTask(QrBridgeActivity a) { this.activity = a; }
	public void run() {
		activity.showFailure("通道无响应（12s 超时）");
	}
}
