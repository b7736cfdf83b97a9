/*
 * Orders host strings by the value stored for their host in ProxyServer.hostSpeeds, largest first.
 * A host with no entry counts as -1, so it sorts after any host with a non-negative value, and
 * equal values compare as 0.
 */
package unnamed;

import java.util.Comparator;

public class HostSpeedComparator implements Comparator {
        public final ProxyServer cache;

        public HostSpeedComparator(ProxyServer cache) {
            this.cache = cache;
        }

        public int compareByTime(String a, String b) {
            // 按主机从内存表取值，缺失时按 -1 处理
            Long ta = (Long) ProxyServer.hostSpeeds.get(cache.hostOf(a));
            Long tb = (Long) ProxyServer.hostSpeeds.get(cache.hostOf(b));
            long la = ta == null ? -1 : ta;
            long lb = tb == null ? -1 : tb;
            if (la == lb) return 0;
            return la > lb ? -1 : 1;  // 数值越大越靠前
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByTime((String) lhs, (String) rhs);
        }
    }
