/*
 * A mutable rectangle of float edges plus a weight and a BoundingBox style, with no behaviour of
 * its own.
 */
package unnamed;

public class LayoutRect {

    public float left;
    public float top;
    public float right;
    public float bottom;
    public float weight;
    public BoundingBox style;

}
