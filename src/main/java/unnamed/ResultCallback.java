/*
 * Single-method callback that receives one ResultPoint2 through onResult.
 */
package unnamed;

public interface ResultCallback {
    void onResult(ResultPoint2 result);
}
