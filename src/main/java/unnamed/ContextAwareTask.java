/*
 * Keeps a Context to pass to FollowNotifier when run. Catching Throwable means even errors from
 * the check never leave run, so whatever runs this task sees a normal return.
 */
package unnamed;

import android.content.Context;

/**
 * Runnable that checks followed updates via FollowNotifier, ignoring any failure.
 */
public class ContextAwareTask implements Runnable {

    public final Context context;

    public ContextAwareTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            FollowNotifier.checkFollowedUpdates(context);
        } catch (Throwable ignored) {
        }
    }
}
