/*
 * A score label that floats up from a landing in the jump game, in screen pixels. It rises by
 * riseSpeed world units each frame and is dropped 900 ms after startTime, its creation time.
 */
package com.selrodor.app;

public class FloatingText {
    public float x;
    public float y;
    public final String text;
    public final int color;
    public float riseSpeed = 0.012f;
    public final long startTime;

    public FloatingText(float x, float y, String text, int color) {
        this.x = x;
        this.y = y;
        this.text = text;
        this.color = color;
        this.startTime = System.currentTimeMillis();
    }
}
