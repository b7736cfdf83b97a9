/*
 * Runs one probe in a race for a login QR code through WebApiClient.requestQrCode. The first probe
 * to succeed stores its data in the shared result and marks the source as proxy. Every outcome
 * appends a timed status entry. The latch is always counted down in finally, so the waiting side
 * is released even on an exception.
 */
package com.selrodor.app;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class CloudProbeTask implements Runnable {
	public final AtomicReference result;

	public final AtomicReference source;

	public final AtomicReference statusLog;

	public final CountDownLatch latch;

	@Override
	public void run() {
		long startProbe = System.currentTimeMillis();
		try {
			JSONObject data = WebApiClient.requestQrCode();
			long elapsed = System.currentTimeMillis() - startProbe;
			if (data != null) {
				// compareAndSet lets only the first successful probe set result and source; later
				// successes still log their time.
				if (this.result.compareAndSet(null, data)) {
					this.source.set("proxy");
				}
				WebApiClient.appendStatus(this.statusLog,
						"云端✓" + elapsed + "ms");
			} else {
				WebApiClient.appendStatus(this.statusLog,
						"云端✗" + elapsed + "ms");
			}
		} catch (Throwable error) {
			WebApiClient.appendStatus(this.statusLog,
					"云端✗" + (System.currentTimeMillis() - startProbe)
							+ "ms");
		} finally {
			this.latch.countDown();
		}
	}

	public CloudProbeTask(AtomicReference paramAtomicReference1, AtomicReference paramAtomicReference2, AtomicReference paramAtomicReference3, CountDownLatch paramCountDownLatch) {
		this.result = paramAtomicReference1;
		this.source = paramAtomicReference2;
		this.statusLog = paramAtomicReference3;
		this.latch = paramCountDownLatch;
	}
}
