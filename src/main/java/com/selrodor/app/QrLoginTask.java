/*
 * Runs one per-host probe in a race for a login QR code. It asks the given passport host to
 * generate a code, using 4000 and 5000 timeouts. A reply counts only when code is 0 and data holds
 * a non-empty qrcode_key. The first accepted host wins the shared result and also becomes
 * WebApiClient.passportHost. Each probe logs a short host label with its elapsed time and always
 * counts down the latch.
 */
package com.selrodor.app;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class QrLoginTask implements Runnable {
	public final String host;

	public final AtomicReference result;

	public final AtomicReference selectedHost;

	public final AtomicReference statusLog;

	public final CountDownLatch latch;

	@Override
	public void run() {
		long startProbe = System.currentTimeMillis();
		// The label strips the "passport." prefix and the ".bilibili.com" suffix. For example,
		// passport.bilibili.com becomes bilibili.com, because after the prefix is removed the
		// suffix's leading dot no longer matches.
		String label = host.replace("passport.", "").replace(
				".bilibili.com", "");
		try {
			JSONObject json = WebApiClient.getJsonTimeout(
					"https://" + host
							+ "/x/passport-login/web/qrcode/generate",
					"https://passport.bilibili.com/login", 4000, 5000);
			long elapsed = System.currentTimeMillis() - startProbe;
			JSONObject data = json.optJSONObject("data");
			// A missing code reads as -1, so a reply without it is treated as a failure.
			if (json.optInt("code", -1) == 0
					&& data != null
					&& !data.optString("qrcode_key", "")
							.isEmpty()) {
				// Only the winner of compareAndSet records its host in selectedHost and
				// passportHost, so a slower success cannot overwrite them.
				if (this.result.compareAndSet(null, data)) {
					this.selectedHost.set(this.host);
					WebApiClient.passportHost = this.host;
				}
				WebApiClient.appendStatus(this.statusLog, label + "✓"
						+ elapsed + "ms");
			} else {
				WebApiClient.appendStatus(this.statusLog, label + "✗"
						+ elapsed + "ms");
			}
		} catch (Throwable error) {
			WebApiClient.appendStatus(this.statusLog,
					label
							+ "✗"
							+ (System.currentTimeMillis() - startProbe)
							+ "ms");
		} finally {
			this.latch.countDown();
		}
	}

	public QrLoginTask(String paramString, AtomicReference paramAtomicReference1, AtomicReference paramAtomicReference2, AtomicReference paramAtomicReference3, CountDownLatch paramCountDownLatch) {
		this.host = paramString;
		this.result = paramAtomicReference1;
		this.selectedHost = paramAtomicReference2;
		this.statusLog = paramAtomicReference3;
		this.latch = paramCountDownLatch;
	}
}
