/*
 * Samples a grid of modules out of an image through the quadrilateral given by four source
 * points (zxing's GridSampler with its own PerspectiveTransform).
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;

public final class PerspectiveTransform {

    public static PerspectiveTransform create() {
        return new PerspectiveTransform();
    }

    /**
     * A dimensionX x dimensionY grid: the first eight numbers are the grid's corners in module
     * coordinates, the last eight where they lie in the image.
     */
    public BitMatrix quadToQuad(BitMatrix image, int dimensionX, int dimensionY,
                                float p1ToX, float p1ToY, float p2ToX, float p2ToY,
                                float p3ToX, float p3ToY, float p4ToX, float p4ToY,
                                float p1FromX, float p1FromY, float p2FromX, float p2FromY,
                                float p3FromX, float p3FromY, float p4FromX, float p4FromY)
            throws CachedStackFreeException {
        try {
            return GridSampler.getInstance().sampleGrid(image, dimensionX, dimensionY,
                    p1ToX, p1ToY, p2ToX, p2ToY, p3ToX, p3ToY, p4ToX, p4ToY,
                    p1FromX, p1FromY, p2FromX, p2FromY, p3FromX, p3FromY, p4FromX, p4FromY);
        } catch (NotFoundException e) {
            throw CachedStackFreeException.getInstance();
        }
    }
}
