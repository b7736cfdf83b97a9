/*
 * Each ratio from Mp3ConvertTask is wrapped with this forwarder in a new ConvertProgressTask and
 * queued via the activity's runOnUiThread.
 */
package com.selrodor.app;

// 跳回 UI 线程更新进度
public class UiThreadProgressForwarder implements ProgressCallback {
    public final Mp3ConvertTask owner;

    public UiThreadProgressForwarder(Mp3ConvertTask owner) {
        this.owner = owner;
    }

    public void onProgress(double ratio) {
        owner.activity.runOnUiThread(new ConvertProgressTask(this, ratio));
    }
}
