/*
 * Click handler that tells the donate activity to select the "wechat" pay type whenever the bound
 * view is tapped.
 */
package com.selrodor.app;

import android.view.View;

public class DonateWechatClickListener implements View.OnClickListener {
    public final DonateActivity activity;

    public DonateWechatClickListener(DonateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPayType("wechat");
    }
}
