/*
 * One pea shot by a plant: the row it flies along and its position in view pixels.
 */
package unnamed;

public class Pea {
    public int row;
    public float x;
    public float y;

    public Pea() {
    }
}
