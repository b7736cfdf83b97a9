/*
 * Clears the donate screen's polling flag first, whatever the result, so a new poll can start. The
 * rest runs only if the screen is not finishing.
 */
package com.selrodor.app;

import android.widget.Toast;

/** Applies a polled unlock result: on status 1 the donate screen is refreshed and the user is told. */
public class DonateUnlockTask implements Runnable {
    public final DonateStatusPollTask owner;
    public final DonateInfo result;

    public DonateUnlockTask(DonateStatusPollTask owner, DonateInfo result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.activity.polling = false;
        if (!owner.activity.isFinishing()) {
            // A null result or any status other than 1 changes nothing beyond the flag.
            if (result != null && result.status == 1) {
                // Order: clear the pending state, refresh the status, then switch to the unlocked
                // view before telling the user with a long toast.
                owner.activity.resetPendingState();
                owner.activity.refreshStatus();
                owner.activity.showUnlockedState();
                Toast.makeText(owner.activity, "\u4f5c\u8005\u5df2\u4e3a\u4f60\u7a7a\u4e2d\u5f00\u901a\uff0c\u65e0\u9700\u4efb\u4f55\u64cd\u4f5c", Toast.LENGTH_LONG).show();
            }
        }
    }
}
