/*
 * A landing spark of the jump game, in screen pixels: position, velocity per frame, colour and
 * radius. startTime, its creation time, times its 600 ms fade.
 */
package com.selrodor.app;

public class Particle {
    public float x;
    public float y;
    public float vx;
    public float vy;
    public final int color;
    public final float radius;
    public final long startTime;

    public Particle(float x, float y, float vx, float vy, int color, float radius) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.color = color;
        this.radius = radius;
        this.startTime = System.currentTimeMillis();
    }
}
