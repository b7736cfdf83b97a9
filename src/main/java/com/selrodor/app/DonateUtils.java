/*
 * Asks the donation server for this device's donation state, tells whether a confirmed donation
 * is still running, and binds the logged-in account's uid to the donation record.
 */
package com.selrodor.app;

// MEMBERS-ONLY

import android.content.Context;

public final class DonateUtils {
    private DonateUtils() {
    }

    public static DonateInfo fetchDonateStatus(Context context) {
        return new DonateInfo(0);
    }

    public static boolean isTrialActive(Context context) {
        return false;
    }

    public static void bindDonateUid(Context context, String uid) {
    }
}
