/*
 * Acts on a donation-status check. It unlocks and runs the host's pending task, opens an
 * activation dialog, lets a device that was unlocked before through while offline, or shows a
 * dialog whose retry button repeats the check.
 */
package com.selrodor.app;

import android.app.AlertDialog;
import android.widget.Toast;

public class DonateCheckRunnable implements Runnable {
    public final UiDispatchTask host;
    public final DonateInfo donation;

    public DonateCheckRunnable(UiDispatchTask host, DonateInfo donation) {
        this.host = host;
        this.donation = donation;
    }

    @Override
    public void run() {
        // A finishing activity cannot host a toast or dialog, so the result is dropped.
        if (host.activity.isFinishing()) return;
        if (donation.status == 1) {
            host.activity.showUnlockedState();
            host.task.run();
        } else if (donation.status == 2) {
            host.activity.showActivationDialog();
        } else if (host.activity.isUnlocked()) {
            Toast.makeText(host.activity, "离线状态：使用已验证的捐赠凭证放行", Toast.LENGTH_SHORT).show();
            host.task.run();
        } else {
            new AlertDialog.Builder(host.activity)
                .setTitle("暂时无法确认捐赠状态")
                .setMessage("网络暂时连不上\n\n\n为保障双方权益，未能向服务端确认前无法登录。\n请检查网络或稍后重试。")
                .setPositiveButton("重试", new RetryDialogListener(this))
                .setNegativeButton("取消", null)
                .show();
        }
    }
}
