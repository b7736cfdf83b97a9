/*
 * When run, seeks the owner's host activity to the owner's saved progress value.
 */
package com.selrodor.app;

public class DelayedCallTask implements Runnable {

	public final PlayLoadResultTask owner;

	@Override
	public void run() {
		owner.host.activity.seekTo(owner.progress);
	}

	public DelayedCallTask(PlayLoadResultTask paramPlayLoadTask2) {
		this.owner = paramPlayLoadTask2;
	}
}
