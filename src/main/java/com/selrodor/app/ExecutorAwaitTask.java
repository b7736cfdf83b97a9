/*
 * Waits up to 20 seconds for the executor to terminate, then posts a ReadStatusRunnable to the
 * activity's handler. That runnable receives this task, which carries the counter and total.
 */
package com.selrodor.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorAwaitTask implements Runnable {
	public final MsgActivity activity;

	public final ExecutorService executor;

	public final AtomicInteger counter;

	public final int total;

	@Override
	public void run() {
		try {
			// The return value and any interrupt are both ignored, so a timeout still goes on to
			// post the status runnable.
			executor.awaitTermination(20L, TimeUnit.SECONDS);
		} catch (InterruptedException ignored) {
		}
		activity.handler.post(new ReadStatusRunnable(this));
	}

	public ExecutorAwaitTask(MsgActivity paramMsgActivity, ExecutorService paramExecutorService, AtomicInteger paramAtomicInteger, int paramInt) {
		this.activity = paramMsgActivity;
		this.executor = paramExecutorService;
		this.counter = paramAtomicInteger;
		this.total = paramInt;
	}
}
