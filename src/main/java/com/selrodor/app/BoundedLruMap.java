/*
 * LinkedHashMap capped by eviction; passing true as the third constructor argument orders entries
 * by access, which makes it an LRU cache.
 */
package com.selrodor.app;

import java.util.LinkedHashMap;
import java.util.Map;

public class BoundedLruMap extends LinkedHashMap {
    public BoundedLruMap(int i, float f, boolean b) { super(i, f, b); }
    // Keeps at most 48 entries
    @Override public boolean removeEldestEntry(Map.Entry eldest) { return size() > 48; }
}
