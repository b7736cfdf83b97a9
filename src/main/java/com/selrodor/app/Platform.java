/*
 * One platform of the jump game, in world units: its centre and width, a colour style, whether it
 * uses the dark palette and whether it is a bonus platform. glow is set to 1 on a landing and fades
 * back to 0 frame by frame.
 */
package com.selrodor.app;

public class Platform {
    public final float centerX;
    public final float width;
    public final int style;
    public final boolean dark;
    public final boolean bonus;
    public float glow;

    public Platform(float centerX, float width, int style, boolean dark, boolean bonus) {
        this.centerX = centerX;
        this.width = width;
        this.style = style;
        this.dark = dark;
        this.bonus = bonus;
    }
}
