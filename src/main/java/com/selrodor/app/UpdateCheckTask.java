/*
 * Asks the app's own server for the newest version (GET /update/check). When its version_code is
 * above this build's, UpdateNoticeTask tells the user on the UI thread; otherwise, or when the
 * server can't be reached, nothing is shown.
 */
package com.selrodor.app;

import org.json.JSONObject;

public class UpdateCheckTask implements Runnable {
    public final MainActivity activity;

    public UpdateCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            long current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
            JSONObject answer = WebApiClient.getJson(WebApiClient.APP_SERVER + "/update/check?"
                    + WebApiClient.query("version", current));
            JSONObject data = answer.optJSONObject("data");
            if (data != null && data.optLong("version_code", 0) > current) {
                activity.handler.post(new UpdateNoticeTask(this, data));
            }
        } catch (Throwable ignored) {
        }
    }
}
