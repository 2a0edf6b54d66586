/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android), a tracking service that
 * can't be had here: the tracker records the hits and the screen starts and stops it is given,
 * writes each to the log and keeps them in a list, in order, for getHits().
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class p {

	private static final String TAG = "Analytics";

	private static p instance;

	private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private int startedScreens = 0;

	private p() {
	}

	/**
	 * The one tracker of the app.
	 */
	public static synchronized p a(Context context) {
		if (instance == null) {
			instance = new p();
		}
		return instance;
	}

	/**
	 * Records the start of an activity's screen.
	 */
	public synchronized void a(Activity activity) {
		startedScreens++;
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("&t", "screen_start");
		hit.put("&cd", activity.getClass().getName());
		record(hit);
	}

	/**
	 * Records the stop of an activity's screen.
	 */
	public synchronized void a() {
		if (startedScreens > 0) {
			startedScreens--;
		}
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("&t", "screen_stop");
		hit.put("started", Integer.toString(startedScreens));
		record(hit);
	}

	/**
	 * Sends a hit built by au.
	 */
	public void a(Map<String, String> fields) {
		record(new HashMap<String, String>(fields));
	}

	private void record(Map<String, String> hit) {
		hits.add(hit);
		Log.i(TAG, hit.toString());
	}

	/**
	 * The hits recorded so far, oldest first.
	 */
	public List<Map<String, String>> getHits() {
		synchronized (hits) {
			return new ArrayList<Map<String, String>>(hits);
		}
	}
}
