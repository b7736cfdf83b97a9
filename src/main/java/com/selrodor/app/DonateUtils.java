/*
 * Asks the donation server for this device's donation state, tells whether a confirmed donation
 * is still running, and binds the logged-in account's uid to the donation record.
 *
 * The device is known to the server by its activation number (donate_dev_id, made once at
 * random). Each answer of the server is kept in SettingsStore's donate_* record: status 1
 * (unlocked) saves the receipt with its expiry, any other answer clears it. When the server
 * can't be reached the record stays as it is, and isTrialActive lets only an unexpired record
 * that the server confirmed through.
 */
package com.selrodor.app;

import android.content.Context;

import java.security.SecureRandom;

import org.json.JSONObject;

public final class DonateUtils {
    private DonateUtils() {
    }

    /**
     * The server's answer: status 1 unlocked, 2 not activated (no donation confirmed for this
     * device yet); -1 when the server could not be asked (network error or an error answer).
     */
    public static DonateInfo fetchDonateStatus(Context context) {
        JSONObject data;
        try {
            JSONObject answer = WebApiClient.getJson(WebApiClient.APP_SERVER + "/donate/status?"
                    + WebApiClient.query("dev", deviceId(context), "uid", WebApiClient.getUserId()));
            data = answer.optJSONObject("data");
            if (answer.optInt("code", -1) != 0 || data == null) return new DonateInfo(-1);
        } catch (Throwable t) {
            return new DonateInfo(-1);
        }
        int status = data.optInt("status", 0);
        if (status == 1) {
            SettingsStore.saveDonateInfo(context, data.optString("receipt", ""), data.optString("sign", ""),
                    data.optLong("expires", 0L), data.optInt("amount", 0), data.optString("method", ""),
                    data.optString("order", ""), data.optString("uid", ""));
        } else {
            SettingsStore.clearDonateInfo(context);
        }
        return new DonateInfo(status);
    }

    /** True only while a record the server confirmed as unlocked has not expired. */
    public static boolean isTrialActive(Context context) {
        return !SettingsStore.getDonateReceipt(context).isEmpty()
                && SettingsStore.getDonateExpires(context) > System.currentTimeMillis();
    }

    /** Sends the logged-in uid to the donation server (on a background thread). */
    public static void bindDonateUid(Context context, String uid) {
        if (uid == null || uid.isEmpty()) return;
        new Thread(new DonateBindTask(deviceId(context), uid), "donate-bind").start();
    }

    /** This device's activation number, made once. */
    public static String deviceId(Context context) {
        String id = SettingsStore.getDonateDevId(context);
        if (id.isEmpty()) {
            SecureRandom random = new SecureRandom();
            id = String.valueOf(1000000000L + (random.nextLong() & Long.MAX_VALUE) % 9000000000L);
            SettingsStore.setDonateDevId(context, id);
        }
        return id;
    }
}
