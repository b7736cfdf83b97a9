/*
 * One step of WebQrLoginActivity's cookie watch: looks for the session cookie again; the activity
 * reposts this task until the login is found or the budget is used up.
 */
package com.selrodor.app;

public class QrCookieCheckTask implements Runnable {
    public final WebQrLoginActivity activity;

    public QrCookieCheckTask(WebQrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkLoginCookies();
    }
}
