/*
 * Main-thread step after QR login succeeds. Unless the activity is already finishing, it shows a
 * success toast, adding the username when it is non-empty, and closes the activity 400 ms later
 * through FinishActivityTask. username must not be null, because isEmpty() is called on it.
 */
package com.selrodor.app;

import android.widget.Toast;

public class LoginSuccessTask implements Runnable {
    public final QrFetchTask fetchTask;

    public final String username;

    public LoginSuccessTask(QrFetchTask fetchTask, String username) {
        this.fetchTask = fetchTask;
        this.username = username;
    }

    @Override
    public void run() {
        if (fetchTask.activity.isFinishing()) return;
        Toast.makeText(fetchTask.activity,
                "\u767b\u5f55\u6210\u529f \u2713" + (username.isEmpty() ? "" : " " + username),
                Toast.LENGTH_SHORT).show();
        fetchTask.activity.handler.postDelayed(new FinishActivityTask(this), 400);
    }
}
