/*
 * On a boot broadcast this only schedules the next alarm through FollowNotifier. On any other
 * broadcast it starts the check thread and then schedules the next one the chosen interval out.
 */
package com.selrodor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.FollowNotifier;

public class FollowTickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) return;
        // Any failure is swallowed so the receiver never throws.
        try {
            // A null intent gives a null action, which takes the check path.
            String action = intent == null ? null : intent.getAction();
            if (Intent.ACTION_BOOT_COMPLETED.equals(action) || "android.intent.action.QUICKBOOT_POWERON".equals(action)) {
                FollowNotifier.scheduleAlarm(context);
                return;
            }
            FollowNotifier.startCheck(context);
            FollowNotifier.scheduleAlarm(context, true);
        } catch (Throwable ignored) {}
    }
}
