/*
 * Posts the logged-in uid with the device's activation number to the donation server, so a
 * donation follows the account. A failure is ignored: the next login binds again.
 */
package com.selrodor.app;

public class DonateBindTask implements Runnable {
    public final String deviceId;
    public final String uid;

    public DonateBindTask(String deviceId, String uid) {
        this.deviceId = deviceId;
        this.uid = uid;
    }

    @Override
    public void run() {
        try {
            WebApiClient.request(WebApiClient.APP_SERVER + "/donate/bind",
                    WebApiClient.query("dev", deviceId, "uid", uid), null, 4000, 5000);
        } catch (Throwable ignored) {
        }
    }
}
