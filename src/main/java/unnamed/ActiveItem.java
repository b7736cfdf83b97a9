/*
 * A danmaku comment that is on screen now: the item, the time it was placed, its lane, its
 * measured text width and whether it stays fixed (top/bottom) instead of scrolling.
 */
package unnamed;

public class ActiveItem {
    public DanmakuItem item;
    public long startTime;
    public int lane;
    public float width;
    public boolean fixed;
}
