/*
 * Keeps this device's id and the app's version, and syncs a "!"-separated list of hidden app names
 * with a "Config" record. The constructor reads the device id and the package version once.
 * loadVisibility reads the record's "visibility" string and marks each listed name as not visible
 * in the local database. saveVisibility goes the other way: it joins the hidden apps and writes
 * them, with the version fields, into an existing or new record. Both methods look the record up
 * by the same "uid" and "device_id" pair, so a record created by a save is the one a later load
 * finds.
 */
package com.om.apphabits.database;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.om.apphabits.AppHabitsApplication;
import com.om.apphabits.DeviceIdentity;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;

/**
 * Manages the App Config data
 * 
 */
public final class MessageDialog {

	/** The device identity. */
	private DeviceIdentity identity = DeviceIdentity.getInstance();

	/** The device id */
	private String deviceId;

	/** The App's version name */
	private String appVersion = "0.0.0";

	/** The versions release code */
	private int versionCode = 0;

	/** The context the dialog is shown on */
	private Context context;

	/**
	 * Configuration manager
	 */
	public MessageDialog(Context context) {
		this.context = context;

		// Read once here and used as the "device_id" value on every load and save.
		deviceId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// If the package is not found, the defaults "0.0.0" and 0 stay in place, and
		// saveVisibility still writes them.
		try {
			appVersion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * retrieve from the cloud
	 */
	public final void loadVisibility() {

		// retrieve from the cloud
		ParseObject config = null;

		ParseQuery query = ParseQuery.getQuery("Config");
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);

		// Same key pair that saveVisibility puts on a newly created record.
		query.whereEqualTo("uid", ParseUser.getCurrentUser().getObjectId());
		query.whereEqualTo("device_id", deviceId);

		query.d("updatedAt");

		// On failure the method returns before touching the database, so the local visibility
		// flags stay as they were.
		try {
			config = query.b().G();
		} catch (ParseException e) {
			e.printStackTrace();
			return;
		}

		String visibility = config.f("visibility");

		if (visibility != null && !visibility.isEmpty()
				&& !visibility.equalsIgnoreCase("")) {

			// For example, "a!b!" splits into ["a", "b"]; split drops trailing empty strings, so
			// the trailing separator written by saveVisibility adds no empty name.
			String[] dialogs = visibility.split("!");

			AppHabitsDatabase dataManager = AppHabitsApplication
					.getDataManager();

			// Only hides. Names missing from the list are not made visible again here.
			for (String string : dialogs)
				dataManager.setVisibility(string, false);

		}

	}

	/**
	 * save to the cloud
	 */
	public final void saveVisibility() {

		ArrayList<String> hiddenApps = AppHabitsApplication.getDataManager()
				.getHiddenApps();

		// With a null hidden list nothing is written; an empty one clears the stored value.
		if (hiddenApps != null) {

			String visibility = "";
			// Every name gets a trailing separator, e.g. [a, b] becomes "a!b!".
			for (String string : hiddenApps)
				visibility += string + "!";

			// retrieve from the cloud
			ParseObject config = null;

			ParseQuery query = ParseQuery.getQuery("Config");
			query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);

			query.whereEqualTo("uid", ParseUser.getCurrentUser().getObjectId());
			query.whereEqualTo("device_id", deviceId);

			query.d("updatedAt");

			// A failed lookup is treated like a missing record, so the code below creates a new
			// one.
			try {
				config = query.b().G();
			} catch (ParseException e) {
				e.printStackTrace();
				config = null;
			}

			if (config == null) {

				// A new record gets the same uid and device_id values that the load lookup uses.
				config = new ParseObject("Config");
				config.put("uid", ParseUser.getCurrentUser().getObjectId());
				config.put("device_id", deviceId);
			}

			// new versions
			config.put("app_habits_ver", appVersion);
			config.put("app_habits_ver_code",
					versionCode);

			// Replaces the whole stored list rather than merging with it.
			config.put("visibility", visibility);

			// save to cloud
			config.B();

		}
	}

	/**
	 * Shows the config data as saveVisibility would write it: device id, version and the hidden
	 * apps.
	 */
	public final void show() {
		new AlertDialog.Builder(context)
				.setTitle("Config")
				.setMessage("device_id: " + deviceId + "\napp_habits_ver: " + appVersion
						+ "\napp_habits_ver_code: " + versionCode + "\nvisibility: "
						+ AppHabitsApplication.getDataManager().getHiddenApps())
				.setPositiveButton(android.R.string.ok, null).show();
	}

}
