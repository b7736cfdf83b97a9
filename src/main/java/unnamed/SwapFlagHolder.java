/*
 * Swaps result points 0 and 2 in place when enabled; a null array or one shorter than three is
 * left unchanged.
 */
package unnamed;

import com.google.zxing.*;

/**
 * Holds a flag telling whether result points 0 and 2 get swapped.
 */
public final class SwapFlagHolder {
    /**
     * Fixed at construction.
     */
    public final boolean enabled;

    public SwapFlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public void swapFirstAndLast(ResultPoint[] resultPoints) {
        if (enabled && resultPoints != null && resultPoints.length >= 3) {
            ResultPoint temp = resultPoints[0];
            resultPoints[0] = resultPoints[2];
            resultPoints[2] = temp;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
}
