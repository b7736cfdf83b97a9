/*
 * The login button of the profile page: shows the login prompt.
 */
package com.selrodor.app;

import android.view.View;

public class LoginPromptClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public LoginPromptClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.promptLogin();
    }
}
