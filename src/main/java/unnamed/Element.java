/*
 * A piece of decoded DataBar Expanded data and the bit position after it.
 */
package unnamed;

public abstract class Element {
    public final int newPosition;

    public Element(int newPosition) {
        this.newPosition = newPosition;
    }

    public final int getNewPosition() {
        return newPosition;
    }
}
