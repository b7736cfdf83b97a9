/*
 * Leaves immersive fullscreen: shows the status and navigation bars again and drops the
 * fullscreen window flag.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public final class SystemUiHelper {
    private SystemUiHelper() {
    }

    public static void restore(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
