/*
 * Copies primaryText to the clipboard through the activity, using fallbackText only when
 * primaryText is empty. It then shows a long toast asking the user to send the text to the author.
 */
package com.selrodor.app;

import android.content.DialogInterface;
import android.widget.Toast;

public class CopyAuthorClickListener implements DialogInterface.OnClickListener
{
    public final DonateActivity activity;
    public final String primaryText;
    public final String fallbackText;

    public CopyAuthorClickListener(DonateActivity paramDonateActivity, String paramString1, String paramString2)
    {
        this.activity = paramDonateActivity;
        this.primaryText = paramString1;
        this.fallbackText = paramString2;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        // primaryText must be non-null, because its length is read before the fallback is chosen.
        this.activity.copyToClipboard((this.primaryText.length() > 0) ? this.primaryText : this.fallbackText);
        Toast.makeText(this.activity, "已复制，请发给作者", 1).show();
    }
}
