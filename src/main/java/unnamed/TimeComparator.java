/*
 * Orders danmaku items by the time at which they appear, earliest first.
 */
package unnamed;

import java.util.Comparator;

public class TimeComparator implements Comparator<DanmakuItem> {
    @Override
    public int compare(DanmakuItem a, DanmakuItem b) {
        return Long.compare(a.time, b.time);
    }
}
