/*
 * `LinkedHashMap` that drops its eldest entry whenever an insert pushes its size past 32; with
 * `accessOrder` true, the eldest entry is the least recently accessed one.
 */
package com.selrodor.app;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruMap extends LinkedHashMap {
    public LruMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }

    // Keeps at most 32 entries
    @Override
    public boolean removeEldestEntry(Map.Entry eldest) {
        return size() > 32;
    }
}
