/*
 * The poll loop of one QR code in LoginActivity, run on its own thread by startPolling. Every
 * 1.5 s it asks the passport host for the code's state: 86101 waiting, 86090 scanned
 * (QrScannedHint once), 86038 expired (QrExpiredHint, then a new code), 0 confirmed. On
 * confirmation QrCodePanel stores the session, the account is checked (LoginVerifyRunnable, then
 * the nav info) and LoginResultRunnable reports the outcome. The loop ends as soon as a newer
 * request bumps LoginActivity.generation or the screen closes; after 3 minutes the code counts as
 * expired.
 */
package com.selrodor.app;

import java.net.URLEncoder;

import org.json.JSONObject;

public class LoginQrPollTask implements Runnable {
    public static final long INTERVAL_MS = 1500L;
    public static final long LIFETIME_MS = 180000L;

    public final LoginActivity activity;
    /** The request id this loop belongs to. */
    public final int sequence;
    public final QrCodePanel panel;

    public LoginQrPollTask(LoginActivity activity, int sequence) {
        this.activity = activity;
        this.sequence = sequence;
        this.panel = new QrCodePanel(activity, sequence);
    }

    public boolean isCurrent() {
        return sequence == activity.generation && !activity.isFinishing();
    }

    @Override
    public void run() {
        String key = activity.ticket;
        if (key == null || key.isEmpty()) return;
        long deadline = System.currentTimeMillis() + LIFETIME_MS;
        boolean scanned = false;
        int failures = 0;
        while (isCurrent()) {
            try {
                Thread.sleep(INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
            if (!isCurrent()) return;
            if (System.currentTimeMillis() > deadline) {
                expire();
                return;
            }
            JSONObject data;
            try {
                JSONObject json = WebApiClient.getJsonTimeout("https://" + WebApiClient.passportHost
                                + "/x/passport-login/web/qrcode/poll?qrcode_key=" + URLEncoder.encode(key, "UTF-8"),
                        "https://passport.bilibili.com/login", 4000, 5000);
                data = json == null ? null : json.optJSONObject("data");
                if (data == null) throw new Exception("empty poll answer");
            } catch (Throwable t) {
                failures++;
                if (failures == 3) {
                    panel.onNetworkTrouble();
                    return;
                }
                continue;
            }
            if (failures > 0) {
                failures = 0;
                if (!scanned) panel.onNetworkBack();
            }
            int code = data.optInt("code", -1);
            if (code == 86090) {
                if (!scanned) {
                    scanned = true;
                    activity.postOnMain(new QrScannedHint(this));
                }
            } else if (code == 86038) {
                expire();
                return;
            } else if (code == 0) {
                finishLogin(data.optString("url", ""));
                return;
            }
            // 86101 (not scanned yet) and unknown codes: keep polling.
        }
    }

    /** Shows the expired hint and fetches a new code a moment later. */
    public void expire() {
        activity.postOnMain(new QrExpiredHint(this));
        activity.handler.postDelayed(() -> {
            if (isCurrent()) activity.refreshQr();
        }, 1200L);
    }

    public void finishLogin(String url) {
        activity.postOnMain(new LoginVerifyRunnable(this));
        if (!panel.saveLogin(url)) return;
        boolean ok = false;
        String name = "";
        try {
            JSONObject nav = WebApiClient.getNavInfo();
            if (nav != null) {
                name = nav.optString("uname", "");
                ok = nav.optBoolean("isLogin", !name.isEmpty());
            }
        } catch (Throwable ignored) {
        }
        activity.postOnMain(new LoginResultRunnable(this, ok, name));
    }
}
