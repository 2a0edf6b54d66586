/*
 * Turns an incoming Parse push broadcast into a stored entry. It reads the channel and the JSON
 * payload from the intent extras. If the payload names a pushDataId, the fields are replaced with
 * those of that PushData object. The result goes to the database's insertPush. A missing JSON key
 * leaves its field as an empty string.
 */
package com.om.apphabits;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.om.apphabits.database.AppHabitsDatabase;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseChannelReceiver extends BroadcastReceiver {

	private DeviceIdentity identity;
	private AppHabitsDatabase pushHandler;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Taken here, not when the receiver is made: a host may make it before the application's
		// onCreate has initialised Parse.
		identity = DeviceIdentity.getInstance();

		pushHandler = AppHabitsApplication.getDataManager();


		try {
			String channel = intent.getExtras().getString("com.parse.Channel");
			// A payload that is not valid JSON throws JSONException, which is caught at the end,
			// so nothing is stored.
			JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));

			String title = "";
			String alert = "";
			String text = "";
			String html = "";
			String extra = "";
			String pushDataId = "";

			if (json.has("title")) {
				title = AppUtils.nullToEmpty(json.getString ("title"));
			}
			if (json.has("alert")) {
				alert = AppUtils.nullToEmpty(json.getString("alert"));
			}
			if (json.has("text")) {
				text = AppUtils.nullToEmpty(json.getString("text"));
			}
			if (json.has("html")) {
				html = AppUtils.nullToEmpty(json.getString("html"));
			}
			if (json.has("extra")) {
				extra = AppUtils.nullToEmpty(json.getString ("extra"));
			}
			if (json.has("pushDataId")) {
				pushDataId = AppUtils.nullToEmpty(json.getString("pushDataId"));
			}

			// ParseQuery.get blocks until the object is fetched, on the receiver's thread.
			if (!pushDataId.equalsIgnoreCase("")) {
				// fetch the data for pushDataId
				ParseQuery query = ParseQuery.getQuery("PushData");

				try {
					// On success, channel and all text fields are reassigned from the fetched
					// object, each through AppUtils.nullToEmpty. On ParseException, the payload
					// values are kept and still stored.
					ParseObject po = query.get(pushDataId);
					channel = AppUtils.nullToEmpty(po.f("channel"));
					title = AppUtils.nullToEmpty(po.f("title"));
					alert = AppUtils.nullToEmpty(po.f("alert"));
					text = AppUtils.nullToEmpty(po.f("text"));
					html = AppUtils.nullToEmpty(po.f("html"));
					extra = AppUtils.nullToEmpty(po.f("extra"));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}

			pushHandler.insertPush(channel, title, alert, text, html, extra);

		} catch (JSONException e) {
			String errorSubject = "JSONException: " + e.getMessage();
		}
	}
}
