/*
 * One object on the ski slope, in view pixels: type 0 a tree, 1 a rock, 2 a coin. scored is set
 * when a coin has been collected.
 */
package unnamed;

public class Obstacle {
    public float x;
    public float y;
    public final int type;
    public boolean scored;

    public Obstacle(float x, float y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }
}
