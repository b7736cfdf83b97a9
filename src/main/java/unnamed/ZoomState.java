/*
 * Plain holder of scale and crop values; maxScale starts at 100.
 */
package unnamed;

public class ZoomState {

    public float maxScale = 100;
    public float scaleX;
    public float scaleY;
    public int cropLeft;
    public int cropTop;
    public int cropRight;
}
