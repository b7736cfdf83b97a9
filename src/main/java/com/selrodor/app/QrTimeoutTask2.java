/*
 * When run, shows the channel-timeout failure message on QrBridgeActivity.
 */
package com.selrodor.app;

public class QrTimeoutTask2 implements Runnable {
	public final QrBridgeActivity activity;
	public QrTimeoutTask2(QrBridgeActivity a) { this.activity = a; }
	public void run() {
		activity.showFailure("通道无响应（12s 超时）");
	}
}
