/*
 * A one-dimensional reader of this package that hands each row to one of zxing's row readers
 * (for the symbologies read here only through zxing) and turns its result and exceptions into
 * this package's.
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;

import java.util.Map;

/**
 * Subclasses pass in the zxing row reader for their symbology. decodeRow hands each row and its
 * hints to that reader and converts the outcome: a zxing Result becomes a BarcodeResult through
 * toResource, while NotFoundException, ChecksumException and zxing's FormatException become this
 * package's CachedStackFreeException, CachedException and FormatException. reset is forwarded to
 * the wrapped reader. toResource carries over text, raw bytes, bit count, format, timestamp and
 * metadata, and builds a new ResultPoint for each point with the same coordinates, leaving null
 * entries and a null point array null.
 */
public abstract class ZxingRowReader extends OneDReader {
    public final com.google.zxing.oned.OneDReader reader;

    public ZxingRowReader(com.google.zxing.oned.OneDReader reader) {
        this.reader = reader;
    }

    @Override
    public BarcodeResult decodeRow(int rowNumber, BitArray row, Map hints)
            throws CachedStackFreeException, CachedException, FormatException {
        try {
            return toResource(reader.decodeRow(rowNumber, row, hints));
        } catch (NotFoundException e) {
            throw CachedStackFreeException.getInstance();
        } catch (ChecksumException e) {
            throw CachedException.getInstance();
        } catch (com.google.zxing.FormatException e) {
            throw FormatException.getInstance();
        }
    }

    @Override
    public void reset() {
        reader.reset();
    }

    public static BarcodeResult toResource(Result result) {
        ResultPoint[] points = result.getResultPoints();
        ResultPoint[] frames = null;
        if (points != null) {
            frames = new ResultPoint[points.length];
            for (int i = 0; i < points.length; i++) {
                frames[i] = points[i] == null ? null : new ResultPoint(points[i].getX(), points[i].getY());
            }
        }
        BarcodeResult resource = new BarcodeResult(result.getText(), result.getRawBytes(), result.getNumBits(),
                frames, result.getBarcodeFormat(), result.getTimestamp());
        resource.putAttributes(result.getResultMetadata());
        return resource;
    }
}
