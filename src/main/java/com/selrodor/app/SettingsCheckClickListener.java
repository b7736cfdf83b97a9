/*
 * Starts a follow-update check only when the follow-notify setting is on and a user id exists;
 * otherwise it shows a toast naming the missing step.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.Toast;

import unnamed.FollowNotifier;

public class SettingsCheckClickListener implements View.OnClickListener {
    public final SettingsActivity pl;
    public SettingsCheckClickListener(SettingsActivity p) { this.pl = p; }
    @Override
    public void onClick(View v) {
        String msg;
        // The conditions are checked in order, so when both are missing the notify-setting message
        // wins.
        if (!SettingsStore.isFollowNotify(pl)) {
            msg = "请先打开「关注 UP 主更新提醒」";
        } else if (WebApiClient.getUserId() == null) {
            msg = "请先登录哔哩哔哩账号";
        } else {
            FollowNotifier.startCheck(pl);
            msg = "正在检查…";
        }
        Toast.makeText(pl, msg, Toast.LENGTH_SHORT).show();
    }
}
