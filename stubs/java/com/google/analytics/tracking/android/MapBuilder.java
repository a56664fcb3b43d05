/*
 * Stand-in for Google Analytics v3's com.google.analytics.tracking.android.MapBuilder (not served).
 * createEvent keeps the event's values; build() returns them as a map with the keys "category",
 * "action", "label" and "value" (values that are null are left out).
 */
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> mMap = new LinkedHashMap<String, String>();

	private MapBuilder() {
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.put("category", category);
		builder.put("action", action);
		builder.put("label", label);
		builder.put("value", value == null ? null : value.toString());
		return builder;
	}

	public Map<String, String> build() {
		return new LinkedHashMap<String, String>(mMap);
	}

	private void put(String key, String value) {
		if (value != null) {
			mMap.put(key, value);
		}
	}
}
