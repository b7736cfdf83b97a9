/*
 * A background cloud of the jump game: its position as fractions of the view width and height, a
 * size in world units and its opacity from 0 to 1.
 */
package com.selrodor.app;

public class Cloud {
    public final float xFrac;
    public final float yFrac;
    public final float scale;
    public final float alpha;

    public Cloud(float xFrac, float yFrac, float scale, float alpha) {
        this.xFrac = xFrac;
        this.yFrac = yFrac;
        this.scale = scale;
        this.alpha = alpha;
    }
}
