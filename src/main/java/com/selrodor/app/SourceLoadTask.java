/*
 * Off the main thread, sends a coin request for the activity's bvid2 with this index, then posts
 * the result to the main handler as a CoinDonationTask.
 */
package com.selrodor.app;

public class SourceLoadTask implements Runnable {
	public final PlayActivity activity;
	public final int index;
	public SourceLoadTask(PlayActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	@Override
	public void run() {
		String text;
		try {
			WebApiClient.coinVideo(activity.bvid2, index, false);
			// A null text means success; any failure becomes its error message instead.
			text = null;
		} catch (Throwable e) {
			text = activity.getErrorMessage(e);
		}
		activity.mainHandler.post(new CoinDonationTask(this, text));
	}
}
