/*
 * A Runnable that hides the owner's target view with View.GONE when it runs, unless the owner's
 * keepVisible flag is set at that moment.
 */
package unnamed;

import android.view.View;

public class HideViewTask implements Runnable {

    public final CommentPanel owner;

    public HideViewTask(CommentPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // If view should not be hidden, return
        if (this.owner.keepVisible) {
            return;
        }
        // Hide view
        this.owner.targetView.setVisibility(View.GONE);
    }

}
