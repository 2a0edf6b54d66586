/*
 * Writes back the outcome for the Location object built by GeoLookupTask. When a is called with a
 * null exception, it commits the coordinate hash as "hash_location" and the object's id as
 * "location_parse_id". A non-null exception leaves both preferences unchanged.
 */
package com.om.apphabits;

import android.content.SharedPreferences;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.pz;

final class GeoSaveCallback extends pz {
	final GeoLookupTask task;
	private final String hash;
	private final ParseObject parseObject;
	private final SharedPreferences preferences;

	GeoSaveCallback(GeoLookupTask geoLookupTask,
			SharedPreferences preferences0, String hash0, ParseObject parseObject0) {
		this.task = geoLookupTask;
		this.preferences = preferences0;
		this.hash = hash0;
		this.parseObject = parseObject0;
	}

	@Override
	public final void a(ParseException ex) {
		if (ex == null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("hash_location", hash);
			editor.putString("location_parse_id", parseObject.getObjectId());
			editor.commit();
		}
	}
}
