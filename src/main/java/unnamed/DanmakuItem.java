/*
 * One danmaku comment: the time in ms at which it appears, its display mode (1 scrolls, 4 bottom,
 * 5 top), its RGB colour and its text.
 */
package unnamed;

public class DanmakuItem {
    public long time;
    public int mode;
    public int color;
    public String text;
}
