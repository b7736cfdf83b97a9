/*
 * Fetches the username in the background, then hands it to LoginSuccessTask on the UI thread.
 */
package com.selrodor.app;

/** 后台取用户名，回主线程处理 */
public class QrFetchTask implements Runnable {
	public final QrBridgeActivity activity;
	public QrFetchTask(QrBridgeActivity a) { this.activity = a; }
	public void run() {
		final String name = activity.fetchUsername();
		activity.runOnUiThread(new LoginSuccessTask(this, name));
	}
}
