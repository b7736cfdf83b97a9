/*
 * Saves the follow-update switch and acts on it. Turning it on requests notification permission,
 * refreshes checks through FollowNotifier and tells the user whether login is needed. Turning it
 * off cancels the alarm.
 */
package com.selrodor.app;

import android.widget.CompoundButton;
import android.widget.Toast;

import unnamed.FollowNotifier;

/** 关注更新提醒开关 */
public class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final SettingsActivity activity;
	public SettingsCheckListener(SettingsActivity a) { activity = a; }
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SettingsStore.setFollowNotify(activity, isChecked);
		if (isChecked) {
			// 开启时先申请通知权限，再排一次首检
			activity.requestNotificationPermission();
			FollowNotifier.refreshAll(activity);
			// A null user id means no login, so the follow list can't be read yet.
			if (WebApiClient.getUserId() == null) {
				Toast.makeText(activity, "请先在「账号」里登录，才能读取关注列表",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, "已开启，约 1 分钟后首次检查",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			FollowNotifier.cancelAlarm(activity);
		}
	}
}
