/*
 * Each amount button holds its own index into DonateActivity.amounts; a click copies that amount
 * into the current choice and has updateAmountButtons redraw the buttons.
 */
package com.selrodor.app;

import android.view.View;

public class AmountClickListener implements View.OnClickListener {
    public final DonateActivity activity;
    public final int index;

    public AmountClickListener(DonateActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.amount = activity.amounts[index];
        activity.updateAmountButtons();
    }
}
