/*
 * Posted after the feed's cards are rebuilt: scrolls the feed back to the saved position y.
 */
package com.selrodor.app;

public class UpFeedScrollRestoreTask implements Runnable {
    public final UpFeedView owner;
    public final int y;

    public UpFeedScrollRestoreTask(UpFeedView owner, int y) {
        this.owner = owner;
        this.y = y;
    }

    @Override
    public void run() {
        if (owner.scrollView != null) owner.scrollView.scrollTo(0, y);
    }
}
