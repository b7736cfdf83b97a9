/*
 * One block of a slingshot level, in view pixels: position, size and kind (0 wood, 1 stone). It
 * takes maxHits() damaging hits, two for wood and three for stone; flash and flashTimer drive the
 * hit wobble, and destroyed is set when the hits run out.
 */
package unnamed;

public class Block {
    public float x;
    public float y;
    public float width;
    public float height;
    public final int kind;
    public int hits;
    public float flash;
    public float flashTimer;
    public boolean destroyed;

    public Block(float x, float y, float w, float h, int kind) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        this.kind = kind;
        this.hits = maxHits();
    }

    public int maxHits() {
        return kind == 1 ? 3 : 2;
    }
}
