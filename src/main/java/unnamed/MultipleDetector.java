/*
 * Finds the finder pattern triples of every QR code in an image (zxing's
 * MultiFinderPatternFinder), each as a Triple of bottom-left, top-left and top-right.
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;
import com.google.zxing.multi.qrcode.detector.MultiFinderPatternFinder;
import com.google.zxing.qrcode.detector.FinderPattern;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

import java.util.Map;

/**
 * The constructor bridges the optional callback to zxing's ResultPointCallback, and detectMultiple
 * turns each FinderPatternInfo the finder returns into a Triple of PatternCandidate objects,
 * mapping zxing's NotFoundException to the shared CachedStackFreeException so callers see only
 * this package's types.
 */
public final class MultipleDetector {
    public final MultiFinderPatternFinder finder;

    public MultipleDetector(BitMatrix image, final ResultCallback callback) {
        finder = new MultiFinderPatternFinder(image, callback == null ? null : new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                // Each point zxing reports is passed on as a new ResultPoint holding only its
                // coordinates.
                callback.onResult(new ResultPoint(point.getX(), point.getY()));
            }
        });
    }

    public Triple[] detectMultiple(Map hints) throws CachedStackFreeException {
        FinderPatternInfo[] infos;
        try {
            infos = finder.findMulti(hints);
        } catch (NotFoundException e) {
            throw CachedStackFreeException.getInstance();
        }
        Triple[] triples = new Triple[infos.length];
        for (int i = 0; i < infos.length; i++) {
            triples[i] = new Triple(new PatternCandidate[]{candidate(infos[i].getBottomLeft()),
                    candidate(infos[i].getTopLeft()), candidate(infos[i].getTopRight())});
        }
        return triples;
    }

    public static PatternCandidate candidate(FinderPattern p) {
        // The count of times the finder confirmed this pattern travels with its position and
        // module size.
        return new PatternCandidate(p.getX(), p.getY(), p.getEstimatedModuleSize(), p.getCount());
    }
}
