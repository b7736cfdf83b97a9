/*
 * Shows a long toast on VideoCacheTask's activity. Like any Toast, it must run on a Looper thread
 * such as the UI thread.
 */
package com.selrodor.app;

import android.widget.Toast;

// 提示 MP4 已保存到「电影/BiliAudio」
public class SaveSuccessToast implements Runnable {
    public final VideoCacheTask owner;
    public SaveSuccessToast(VideoCacheTask owner) { this.owner = owner; }
    @Override
    public void run() {
        Toast.makeText(owner.activity, "✓ MP4 已保存到 电影/BiliAudio",
                Toast.LENGTH_LONG).show();
    }
}
