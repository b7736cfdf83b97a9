/*
 * After a QR login succeeds, shows a toast with the user name and closes the login screen, unless
 * it is already finishing.
 */
package com.selrodor.app;

import android.widget.Toast;

public class LoginSuccessRunnable implements Runnable {
    public final WebQrPollTask host;
    public final String name;

    public LoginSuccessRunnable(WebQrPollTask host, String name) {
        this.host = host;
        this.name = name;
    }

    @Override
    public void run() {
        if (host.activity.isFinishing()) return;
        // An empty name leaves only the success text, with no trailing space.
        Toast.makeText(host.activity, "登录成功 ✓" + (name.isEmpty() ? "" : " " + name), Toast.LENGTH_SHORT).show();
        host.activity.finish();
    }
}
