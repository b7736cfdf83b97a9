/*
 * Keeps a fixed set of bit-addressed row buffers that are written byte by byte and then gathered
 * into a byte matrix, optionally scaled in both directions. The cursor starts at -1, so a caller
 * must call advance() before currentSlot(); otherwise the array index is out of range.
 */
package unnamed;

public final class ByteRing {

    // Row width in bytes for a column scale of 1.
    public final int stride;

    // Number of slots.
    public final int capacity;

    // Index of the current slot, advanced by advance(); starts at -1.
    public int cursor;

    // All slots are allocated upfront.
    public final BitBuffer[] slots;

    public ByteRing(int capacity, int stride) {
        this.slots = new BitBuffer[capacity];
        for (int index = 0, length = this.slots.length; index < length; ++index) {
            // Each slot is sized (stride + 4) * 17 + 1, which is larger than the stored stride of
            // stride * 17; for stride 10 that is 239 against 170.
            this.slots[index] = new BitBuffer((stride + 4) * 17 + 1);
        }
        this.stride = stride * 17;
        this.capacity = capacity;
        this.cursor = -1;
    }

    public BitBuffer currentSlot() {
        return this.slots[this.cursor];
    }

    public byte[][] toBytes() {
        return this.collectBytes(1, 1);
    }

    public byte[][] collectBytes(int columnScale, int rowScale) {
        int totalRows = this.capacity * rowScale;
        byte[][] frames = new byte[totalRows][this.stride * columnScale];
        // Rows are filled bottom-up, each slot repeated rowScale times.
        for (int row = 0; row < totalRows; ++row) {
            // Example: capacity 3 and rowScale 2 give 6 rows; rows 0 and 1 come from slot 0 and
            // land at indices 5 and 4, so slot 0 ends up at the bottom.
            int slotIndex = row / rowScale;
            frames[totalRows - row - 1] = this.slots[slotIndex].expand(columnScale);
        }
        return frames;
    }

    /**
     * The slot is chosen by index here and does not depend on the cursor.
     */
    public void writeByte(int bitPosition, int slotIndex, byte value) {
        this.slots[slotIndex].setByte(bitPosition, value);
    }

    public void advance() {
        ++this.cursor;
    }

}
