/*
 * One threshold for the whole image, from its luminance histogram: zxing's
 * GlobalHistogramBinarizer under this package's types.
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;

public class GlobalBinarizer extends ImageBinarizer {

    public GlobalBinarizer(LuminanceSource source) {
        super(source);
    }

    @Override
    public BitMatrix getBlackMatrix() throws CachedStackFreeException {
        try {
            return new GlobalHistogramBinarizer(getLuminanceSource()).getBlackMatrix();
        } catch (NotFoundException e) {
            throw CachedStackFreeException.getInstance();
        }
    }

    @Override
    public ImageBinarizer createDecoder(LuminanceSource source) {
        return new GlobalBinarizer(source);
    }
}
