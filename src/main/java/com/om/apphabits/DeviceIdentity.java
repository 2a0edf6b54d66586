/*
 * Lazily created single instance holding the Android ID and the current Parse user's object id,
 * replaced by the placeholders "device_id" and "uid" when either is null.
 */
package com.om.apphabits;

import android.provider.Settings;

import com.parse.ParseUser;

public final class DeviceIdentity {
	private static DeviceIdentity instance = null;
	private String deviceId = 
			Settings.Secure.getString(AppHabitsApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	private String userId;

	/**
	 * Loads the device id and the current user's id, with fallback values. Singleton.
	 */
	private DeviceIdentity() {
		deviceId = deviceId == null ? "device_id" : deviceId;
		userId = ParseUser.getCurrentUser().getObjectId();
		userId = userId == null ? "uid" : userId;
	}
	
	public static DeviceIdentity getInstance() {
		if (instance == null) {
			instance = new DeviceIdentity();
		}
		return instance;
	}
}
