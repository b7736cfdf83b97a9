/*
 * One pig of a slingshot level: centre and radius in view pixels and its hit points (each contact
 * with the bird costs one). Once dead, deadProgress runs from 0 to 1 while it fades; wobble is the
 * phase of its idle bob.
 */
package unnamed;

public class Pig {
    public final BirdLevelView owner;
    public float x;
    public float y;
    public float radius;
    public float hp = 2f;
    public boolean dead;
    public float deadProgress;
    public float wobble;

    public Pig(BirdLevelView owner, float x, float y, float radius) {
        this.owner = owner;
        this.x = x;
        this.y = y;
        this.radius = radius;
    }
}
