/*
 * End action of AnimationUtils.scaleTo and pulseScale: once the view has grown, it springs it back
 * to its normal size.
 */
package unnamed;

import android.view.View;

public class ScaleResetAction implements Runnable {
    public final View view;

    public ScaleResetAction(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        AnimationUtils.springBack(view);
    }
}
