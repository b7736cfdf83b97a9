/*
 * Mutable state for one danmaku comment: position, size, text, colour, speed and visibility.
 * originalTextSize keeps the size given at construction, so textSize can change independently.
 * Visible starts false and text starts null.
 */
package unnamed;

/** 一条弹幕 */
public class Danmaku {
    public float x, y, width, height;
    public String text;
    public float textSize;
    public float originalTextSize;
    public int color;
    public float speed;
    public boolean visible;


    public Danmaku(float x, float y, float width, float height, float textSize, int color, float speed) {
        this.x = x; this.y = y; this.width = width; this.height = height;
        this.textSize = textSize; this.originalTextSize = textSize;
        this.color = color; this.speed = speed;
    }
}
