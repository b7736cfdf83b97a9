/*
 * Polls WebApiClient.getNavInfo for a non-empty uname, then posts the result to the activity's
 * handler as a LoginSuccessRunnable; the result is empty if none arrived.
 */
package com.selrodor.app;

public class WebQrPollTask implements Runnable {
    public final WebQrLoginActivity activity;

    public WebQrPollTask(WebQrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String uname = "";
        // There are at most four tries, each failed one followed by a 900 ms sleep, so giving up
        // takes about 3.6 seconds.
        for (int i = 0; i < 4; i++) {
            try {
                uname = WebApiClient.getNavInfo().optString("uname", "");
                if (!uname.isEmpty()) break;
            } catch (Throwable ignored) { }
            try { Thread.sleep(900); } catch (InterruptedException e) { }
        }
        activity.handler.post(new LoginSuccessRunnable(this, uname));
    }
}
