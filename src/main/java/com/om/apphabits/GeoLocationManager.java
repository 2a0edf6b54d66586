package com.om.apphabits;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Geocoder tool to enable providing location specific suggestions. Gets the
 * location through http://www.telize.com/geoip.
 */
public final class GeoLocationManager {

	// This class is a singleton
	private static GeoLocationManager instance = new GeoLocationManager();
	LocationInfo info;

	/**
	 * The stored location id is read but not kept; info always starts as a fresh LocationInfo.
	 */
	private GeoLocationManager() {
		String id = getStoredLocationId();
		info = new LocationInfo(this);
	}

	/**
	 * Returns instance, or creates a new if it is not yet initialized
	 */
	public static GeoLocationManager getInstance() {
		// Got an instance? Use that, if not, create one
		if (instance == null) {
			instance = new GeoLocationManager();
		}
		return instance;
	}
 
	/**
	 * Returns an empty string when no location object has been saved yet.
	 */
	public static String getStoredLocationId() {
		Context context = AppHabitsApplication.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(
				context.getString(R.string.preferences_name),
				Context.MODE_MULTI_PROCESS);
		return prefs.getString("location_parse_id", "");
	}

	/**
	 * This method does a GET query to a RESTful webserver, which returns JSON.
	 * Decodes the JSON into a locationInfo object, which is saved in parse
	 */
	public final void requestLocation(Activity activity) {
		if (activity != null) {
			activity.runOnUiThread(new GeoRequestRunnable(this));
		}
	}
}
