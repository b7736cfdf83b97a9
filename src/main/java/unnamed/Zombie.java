/*
 * One zombie of the plant game. The field names are generic: index is its row, x its position in
 * view pixels, y its health, width the bite timer in milliseconds and height the sway phase;
 * selected is set while it is eating a plant.
 */
package unnamed;

public class Zombie {
    public int index;
    public float x;
    public float y;
    public float width;
    public float height;
    public boolean selected;

    public Zombie() {
    }
}
