/*
 * Dialog button handler that writes the activity's current playbackConfig values into
 * SettingsStore and makes the custom preset the schedule mode, then reloads the stored settings,
 * refreshes labels and shows a saved confirmation.
 */
package com.selrodor.app;

import android.content.DialogInterface;

    /** 点击应用 → 落盘并提示 */
    public class SettingsApplyListener implements DialogInterface.OnClickListener {
        public final SettingsActivity activity;

        public SettingsApplyListener(SettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface d, int w) {
            // Nothing is saved when no config has been built yet.
            if (activity.playbackConfig == null) return;
            // Fields map as they stand: pageIndex to height, pageCount to segs, hasPrev to
            // prefetch, hasNext to danmaku, loading to downgrade.
            SettingsStore.setSchedHeight(activity, activity.playbackConfig.pageIndex);
            SettingsStore.setSchedSegs(activity, activity.playbackConfig.pageCount);
            SettingsStore.setSchedPrefetch(activity, activity.playbackConfig.hasPrev);
            SettingsStore.setSchedDanmaku(activity, activity.playbackConfig.hasNext);
            SettingsStore.setSchedDowngrade(activity, activity.playbackConfig.loading);
            // The stored schedule counts only while the custom preset is the chosen one.
            SettingsStore.setScheduleMode(activity, VideoQualityPresets.PRESET_CUSTOM);
            // Values are stored before being reapplied, so the refreshed labels show what was
            // saved.
            activity.applyStoredSettings();
            activity.refreshLabels();
            activity.showScheduleSavedDialog("自定义调度");
        }
    }
