/*
 * Orders string keys by whether each key's host equals the value cached for its origin in
 * LiveProxyServer's host cache.
 */
package unnamed;

import java.util.Comparator;

public class MapKeyComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareKeys((String) o1, (String) o2);
    }

    public int compareKeys(String key1, String key2) {
        int score1 = 0;
        int score2 = 0;

        // 检查 key1 是否匹配
        if (LiveProxyServer.getHostCache().containsKey(LiveProxyServer.originOf(key1))) {
            String cachedIp = (String) LiveProxyServer.getHostCache().get(LiveProxyServer.originOf(key1));
            if (LiveProxyServer.extractHost(key1).equals(cachedIp)) {
                score1 = 1;
            }
        }

        // 检查 key2 是否匹配
        if (LiveProxyServer.getHostCache().containsKey(LiveProxyServer.originOf(key2))) {
            String cachedIp = (String) LiveProxyServer.getHostCache().get(LiveProxyServer.originOf(key2));
            if (LiveProxyServer.extractHost(key2).equals(cachedIp)) {
                score2 = 1;
            }
        }

        // The result equals score1 minus score2: a matched key1 against an unmatched key2 gives 1,
        // so an ascending sort places matching keys last. Non-String arguments fail on the cast.
        return (1 - score2) - (1 - score1);
    }

}
