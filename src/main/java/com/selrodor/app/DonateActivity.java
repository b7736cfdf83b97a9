/*
 * The donate / unlock screen: amount buttons, the choice of WeChat or Alipay, the device's
 * activation number to send the author, contact QR codes, and a poll that notices when the author
 * unlocks this device remotely.
 */
package com.selrodor.app;

// MEMBERS-ONLY

import android.app.Activity;

public class DonateActivity extends Activity {
    /** The chosen amount, one of amounts. */
    public int amount;
    public int[] amounts = new int[0];
    /** True while a DonateLoader2 polls the server for a remote unlock. */
    public boolean polling;

    public void updateAmountButtons() {
    }

    public void selectPayType(String type) {
    }

    public void startDonate() {
    }

    public void copyDeviceId(String text) {
    }

    public void copyToClipboard(String text) {
    }

    public void showContactQrDialog(int position, String name, String code) {
    }

    public void resetPendingState() {
    }

    public void refreshStatus() {
    }

    public void showUnlockedState() {
    }
}
