/*
 * Single-method callback that receives one ResultPoint through onResult.
 */
package unnamed;

import com.google.zxing.ResultPoint;

public interface ResultCallback {
    void onResult(ResultPoint result);
}
