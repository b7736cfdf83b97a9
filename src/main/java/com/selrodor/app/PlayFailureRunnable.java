/*
 * Unless the activity is finishing, ends the loading state and puts a network retry message on the
 * loading label.
 */
package com.selrodor.app;

public class PlayFailureRunnable implements Runnable {    public final PlayActivity activity;

public PlayFailureRunnable(PlayActivity activity) {
this.activity = activity;
}

@Override
public void run() {    if (activity.isFinishing()) return;
activity.setLoadingState(false, null);
activity.loadingLabel.setText("播放失败，请检查网络后重试");
}
}
