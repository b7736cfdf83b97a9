/*
 * One difficulty preset of the jump game: its name, subtitle, colour and star rating for the menu,
 * and the numbers that shape a run. jumpDurationMs is the press time for a full charge; jump
 * distances, platform gaps and widths are in world units, and tolerance scales the half width a
 * landing may be off the centre.
 */
package com.selrodor.app;

public class Level {
    public final String name;
    public final String subtitle;
    public final int color;
    public final int stars;
    public final float jumpDurationMs;
    public final float minJump;
    public final float maxJump;
    public final float tolerance;
    public final float perfectTolerance;
    public final float startWidth;
    public final float minGap;
    public final float maxGap;
    public final float minWidth;
    public final float maxWidth;

    public Level(String name, String subtitle, int color, int stars, float jumpDurationMs,
                 float minJump, float maxJump, float tolerance, float perfectTolerance,
                 float startWidth, float minGap, float maxGap, float minWidth, float maxWidth) {
        this.name = name;
        this.subtitle = subtitle;
        this.color = color;
        this.stars = stars;
        this.jumpDurationMs = jumpDurationMs;
        this.minJump = minJump;
        this.maxJump = maxJump;
        this.tolerance = tolerance;
        this.perfectTolerance = perfectTolerance;
        this.startWidth = startWidth;
        this.minGap = minGap;
        this.maxGap = maxGap;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
    }
}
