/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android), a tracking service that
 * can't be had here: builds the fields of one hit.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class au {

	private final Map<String, String> fields = new HashMap<String, String>();

	/**
	 * An event hit with its category, action and label.
	 */
	public static au a(String category, String action, String label) {
		au builder = new au();
		builder.fields.put("&t", "event");
		builder.fields.put("&ec", category);
		builder.fields.put("&ea", action);
		builder.fields.put("&el", label);
		return builder;
	}

	/**
	 * The hit's fields.
	 */
	public Map<String, String> a() {
		return new HashMap<String, String>(fields);
	}
}
