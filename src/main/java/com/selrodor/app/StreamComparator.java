/*
 * Orders stream JSON objects by height, tallest first, then by WebApiClient.codecRank, ascending.
 * For example, heights 1080 and 720 put 1080 first. A missing height counts as 0 and sorts last.
 */
package com.selrodor.app;

import java.util.Comparator;

import org.json.JSONObject;

public class StreamComparator implements Comparator {

	public int compareByHeightThenCodec(JSONObject left, JSONObject right) {
		int leftHeight = left.optInt("height", 0);
		int rightHeight = right.optInt("height", 0);
		if (leftHeight != rightHeight) {
			return rightHeight - leftHeight;
		}
		String leftCodec = left.optString("codec", "");
		String rightCodec = right.optString("codec", "");
		return WebApiClient.codecRank(leftCodec)
				- WebApiClient.codecRank(rightCodec);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByHeightThenCodec((JSONObject) lhs,
				(JSONObject) rhs);
	}
}
