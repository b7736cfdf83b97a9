/*
 * Orders JSON objects by their long "timestamp" field, oldest first; an object without that field
 * sorts as if its timestamp were 0.
 */
package com.selrodor.app;

import java.util.Comparator;

import org.json.JSONObject;

public class TimestampComparator implements Comparator<JSONObject> {
    public int compareTimestamp(JSONObject a, JSONObject b) {
        long ta = a.optLong("timestamp", 0L);
        long tb = b.optLong("timestamp", 0L);
        // Compares explicitly rather than subtracting, because the difference of two longs cast to
        // int could overflow and flip the sign.
        if (ta < tb) return -1;
        return ta > tb ? 1 : 0;
    }

    @Override
    public int compare(JSONObject a, JSONObject b) {
        return compareTimestamp(a, b);
    }
}
