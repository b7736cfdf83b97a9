/*
 * Holds one mutable int value, set from the constructor's second argument.
 */
package unnamed;

public class Slot {

    public int value;

    public Slot(int bits, int value) {
        this.value = value;
    }
}
