/*
 * Click handler that calls load(true) on the UpFeedView and then fetchUpList(), in that order.
 */
package com.selrodor.app;

import android.view.View;

public class LoginModeClickListener implements View.OnClickListener {
    public final UpFeedView owner;

    public LoginModeClickListener(UpFeedView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.load(true);
        owner.fetchUpList();
    }
}
