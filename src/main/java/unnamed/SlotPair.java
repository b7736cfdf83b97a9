/*
 * Holds two preallocated Slot objects and two int indexes.
 */
package unnamed;

public class SlotPair {
    public Slot[] slots;
    public int first, second;

    public SlotPair() {
        slots = new Slot[2];
        slots[0] = new Slot(0, 0);
        slots[1] = new Slot(0, 0);
    }
}
