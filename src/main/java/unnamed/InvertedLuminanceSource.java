/*
 * Wraps another luminance source and reports every value v as 255 minus v, so 0 becomes 255 and
 * 200 becomes 55. Cropping and rotation rewrap the delegate's result, so the inversion carries
 * through.
 */
package unnamed;

import com.google.zxing.*;

public final class InvertedLuminanceSource extends LuminanceSource {
    public final LuminanceSource source;

    public InvertedLuminanceSource(LuminanceSource source) {
        super(source.getWidth(), source.getHeight());
        this.source = source;
    }

    @Override
    public LuminanceSource crop(int left, int top, int right, int bottom) {
        return new InvertedLuminanceSource(source.crop(left, top, right, bottom));
    }

    @Override
    public byte[] getMatrix() {
        byte[] matrix = source.getMatrix();
        // Reads width times height bytes, so the delegate's matrix must hold at least that many; a
        // new array is returned.
        int length = getWidth() * getHeight();
        byte[] inverted = new byte[length];
        for (int i = 0; i < length; i++) {
            inverted[i] = (byte) (255 - (matrix[i] & 0xFF));
        }
        return inverted;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // The row the delegate returns is inverted in place, so a buffer passed in may be
        // overwritten.
        row = source.getRow(y, row);
        int width = getWidth();
        for (int i = 0; i < width; i++) {
            row[i] = (byte) (255 - (row[i] & 0xFF));
        }
        return row;
    }

    @Override
    public LuminanceSource invert() {
        return source;
    }

    @Override
    public boolean isCropSupported() {
        return source.isCropSupported();
    }

    @Override
    public boolean isRotateSupported() {
        return source.isRotateSupported();
    }

    @Override
    public LuminanceSource rotateCounterClockwise() {
        return new InvertedLuminanceSource(source.rotateCounterClockwise());
    }

    @Override
    public LuminanceSource rotateCounterClockwise45() {
        return new InvertedLuminanceSource(source.rotateCounterClockwise45());
    }
}
