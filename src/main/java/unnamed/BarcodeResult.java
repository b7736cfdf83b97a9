/*
 * Holds a named payload with its BarcodeFormat, a bit length, a timestamp, a growable ResultPoint
 * array and a lazily created attribute map. The constructors chain down to the six-argument one,
 * filling in defaults on the way.
 */
package unnamed;

import com.google.zxing.*;

import java.util.EnumMap;
import java.util.Map;

public final class BarcodeResult {

    public final BarcodeFormat info;
    public final String name;
    public final byte data[];
    public ResultPoint[] frames;
    public final int bitLength;
    public Map attributeMap;
    public final long timestamp;

    public BarcodeResult(String name, byte[] payload, ResultPoint[] anchors, BarcodeFormat format) {
        // The timestamp defaults to the current wall-clock time in milliseconds.
        this(name, payload, anchors, format, System.currentTimeMillis());
    }

    public BarcodeResult(String name, byte[] payload, ResultPoint[] anchors, BarcodeFormat format, long timestamp) {
        // The bit length defaults to eight bits per byte, for example 3 bytes gives 24, and 0 for
        // a null payload.
        this(name, payload, payload != null ? payload.length * 8 : 0, anchors, format, timestamp);
    }

    public BarcodeResult(String name, byte[] payload, int bitCount, ResultPoint[] anchors, BarcodeFormat format, long timestamp) {
        this.name = name;
        data = payload;
        bitLength = bitCount;
        frames = anchors;
        info = format;
        attributeMap = null;
        this.timestamp = timestamp;
    }

    /**
     * If there are no frames yet, the argument is adopted as it is, even if it is null. Otherwise
     * a new array is built, for example 2 existing plus 3 new gives 5 in order. Neither input
     * array is changed.
     */
    public void appendFrames(ResultPoint[] points) {
        if (frames == null) {
            frames = points;
            return;
        }
        if (points == null || points.length <= 0) {
            return;
        }
        ResultPoint[] combined = new ResultPoint[frames.length + points.length];
        System.arraycopy(frames, 0, combined, 0, frames.length);
        System.arraycopy(points, 0, combined, frames.length, points.length);
        frames = combined;
    }

    public BarcodeFormat getInfo() {
        return info;
    }

    public int getBitLength() {
        return bitLength;
    }

    public byte[] getData() {
        return data;
    }

    public Map getAttributes() {
        return attributeMap;
    }

    public ResultPoint[] getFrames() {
        return frames;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The first map given is adopted by reference, so later putAttributes or setAttribute calls
     * write into the caller's map.
     */
    public void putAttributes(Map map) {
        if (map == null) {
            return;
        }
        if (attributeMap == null) {
            attributeMap = map;
        } else {
            attributeMap.putAll(map);
        }
    }

    /**
     * An EnumMap keyed by ResultMetadataType is created only when no map exists yet.
     */
    public void setAttribute(ResultMetadataType key, Object value) {
        if (attributeMap == null) {
            attributeMap = new EnumMap(ResultMetadataType.class);
        }
        attributeMap.put(key, value);
    }

    @Override
    public String toString() {
        return name;
    }
}
