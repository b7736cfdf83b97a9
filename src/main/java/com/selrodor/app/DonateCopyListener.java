/*
 * Click handler that copies the text given at construction through copyDeviceId and shows a toast
 * saying the activation number was copied.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.Toast;

public class DonateCopyListener implements View.OnClickListener {
    public final DonateActivity activity;
    public final String text;

    public DonateCopyListener(DonateActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public void onClick(View view) {
        activity.copyDeviceId(text);
        Toast.makeText(activity, "已复制开通号，发给作者即可", Toast.LENGTH_SHORT).show();
    }
}
