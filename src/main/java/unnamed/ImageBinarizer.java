/*
 * Turns a LuminanceSource into black and white (getBlackMatrix); createDecoder makes the same kind
 * of binarizer for another source.
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;

public abstract class ImageBinarizer {
    public final LuminanceSource source;

    public ImageBinarizer(LuminanceSource source) {
        this.source = source;
    }

    public final LuminanceSource getLuminanceSource() {
        return source;
    }

    public abstract BitMatrix getBlackMatrix() throws CachedStackFreeException;

    public abstract ImageBinarizer createDecoder(LuminanceSource source);
}
