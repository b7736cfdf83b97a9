/*
 * Runnable that asks the login activity for one QR code poll each time it runs.
 */
package com.selrodor.app;

public class QrLoginRetryTask implements Runnable {
	public final WebQrLoginActivity activity;
	public QrLoginRetryTask(WebQrLoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.pollQrCode();
	}
}
