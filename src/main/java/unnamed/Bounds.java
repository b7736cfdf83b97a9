/*
 * Plain mutable holder for position, size, scale, rotation and visibility values.
 */
package unnamed;

public class Bounds {

    public float x;
    public float y;
    public float width;
    public float height;
    public float scale;
    public float rotation;
    public boolean visible;

}
