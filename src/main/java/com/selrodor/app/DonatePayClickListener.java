/*
 * Click handler that selects the "alipay" pay type on the donate screen, whichever view is
 * clicked.
 */
package com.selrodor.app;

public class DonatePayClickListener implements android.view.View.OnClickListener {
    public final DonateActivity activity;

    public DonatePayClickListener(DonateActivity activity) {
        this.activity = activity;
    }

    public void onClick(android.view.View v) {
        activity.selectPayType("alipay");
    }
}
