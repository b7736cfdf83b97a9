/*
 * Fixed-size buffer that stores one bit per byte as 0 or 1. It has a write cursor for sequential
 * bit runs.
 */
package unnamed;

public final class BitBuffer {
    public int position;
    public final byte[] buffer;

    public BitBuffer(final int size) {
        buffer = new byte[size];
        position = 0;
    }

    public void writeRepeatedBit(final boolean bitValue, final int count) {
        for (int i = 0; i < count; i++) {
            // Writes at the cursor and advances it, so consecutive calls append bits.
            setBit(position++, bitValue);
        }
    }

    public byte[] expand(int factor) {
        final int newLength = buffer.length * factor;
        final byte[] newBuffer = new byte[newLength];
        for (int i = 0; i < newLength; i++) {
            // Each source byte is repeated factor times. For example, {1, 0} with factor 2 becomes
            // {1, 1, 0, 0}.
            newBuffer[i] = (buffer[i / factor]);
        }
        return newBuffer;
    }

    public final void setBit(final int bitPosition, final boolean bitValue) {
        buffer[bitPosition] = (byte) (bitValue ? 1 : 0);
    }

    public void setByte(final int bytePosition, final byte byteValue) {
        buffer[bytePosition] = byteValue;
    }
}
