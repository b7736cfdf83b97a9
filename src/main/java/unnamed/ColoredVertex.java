/*
 * A point with float coordinates and integer colour components.
 */
package unnamed;

public class ColoredVertex {
    public float x, y, z;
    public int r, g, b;
}
