/*
 * Counts how often each value was seen; getValues gives the values seen most often (ties all
 * given, ascending).
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class IntCollector {
    public final Map<Integer, Integer> counts = new TreeMap<>();

    public void add(int value) {
        counts.merge(value, 1, Integer::sum);
    }

    public int[] getValues() {
        int max = -1;
        List<Integer> best = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            if (e.getValue() > max) {
                max = e.getValue();
                best.clear();
            }
            if (e.getValue() == max) best.add(e.getKey());
        }
        int[] out = new int[best.size()];
        for (int i = 0; i < out.length; i++) out[i] = best.get(i);
        return out;
    }
}
