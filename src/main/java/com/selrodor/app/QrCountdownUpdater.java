/*
 * Shows a QR-fetch countdown in the login status text. It does nothing once qrPending is cleared
 * or the activity's generation no longer matches the one this tick was created for, so ticks left
 * over from an earlier attempt are ignored.
 */
package com.selrodor.app;

public class QrCountdownUpdater implements Runnable {
    public final com.selrodor.app.LoginActivity activity;

    public final int generation;
    public final int secondsLeft;

    @Override
    public void run() {
        if (this.activity.qrPending && this.generation == this.activity.generation) {
            if (this.secondsLeft <= 0) {
                this.activity.statusTextView.setText("正在获取二维码…");
                return;
            }
            this.activity.statusTextView.setText("正在获取二维码…（" + this.secondsLeft + "s）\n云端与直连连线同时尝试，先到先用");
        }
    }

    public QrCountdownUpdater(com.selrodor.app.LoginActivity loginActivity, int i, int i2) {
        this.activity = loginActivity;
        this.generation = i;
        this.secondsLeft = i2;
    }
}
