/*
 * Fetches a JSON location record over HTTP in the background and then, on the UI thread, copies
 * its fields into the LocationInfo that GeoLocationManager shares. When the coordinates differ
 * from those last recorded in preferences, it builds a new "Location" ParseObject.
 * GeoRequestRunnable creates the task on the UI thread with one URL. doInBackground passes that
 * URL to fetchGeoInfo, whose string or null result reaches onPostExecute. manager.info is marked
 * invalid when a fetch starts and is set valid again only after a JSON parse succeeds.
 * GeoSaveCallback writes the "hash_location" preference this task compares against, along with
 * "location_parse_id".
 */
package com.om.apphabits;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.parse.gl;
import com.parse.ParseObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tries to query the webserver for geolocation info and stores the data in a
 * parse database.
 * 
 */
final class GeoLookupTask extends AsyncTask {
	final GeoLocationManager manager;

	GeoLookupTask(GeoLocationManager manager0) {
		this.manager = manager0;
	}
	
	private String fetchGeoInfo(String... uri) {
		String result = null;
		// Cleared before the request, so a failed fetch or a null body leaves info marked invalid;
		// only a successful parse in onPostExecute sets it true again.
		manager.info.valid = false;
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(uri[0]);
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			// Only a 200 response yields a body. Any other status closes the entity stream and
			// throws an IOException carrying the reason phrase; the catch below absorbs it, so the
			// method returns null.
			if (statusCode == 200) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				result = out.toString();
			} else {
				response.getEntity().getContent().close();
				throw new IOException(statusLine.getReasonPhrase());
			}
		} catch (ClientProtocolException e) {
			String error = "GeoInfo ClientProtocolException: " + e.toString();
		} catch (IOException e) {
			String disconnectError = "GeoInfo IOException: " + e.toString();
		} finally {
			// Runs on success and failure alike and releases this call's connections. Each fetch
			// builds its own client.
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] urls) {
		// Runs off the UI thread; only the first element of the array, the URL from
		// GeoRequestRunnable, is read.
		return fetchGeoInfo((String[]) urls);
	}

	@Override
	protected final void onPostExecute(Object string) {
		super.onPostExecute((String) string);
		// A null body (network failure or non-200 status) or an unlinked user ends the work here,
		// so nothing is stored.
		if (string != null) {
			if (AppUtils.isUserLinked()) {
				JSONObject jObject;
				try {
					jObject = new JSONObject((String) string);
					// Each key is copied only when present, so a key missing from the response
					// keeps whatever value the shared info already held, possibly from an earlier
					// lookup.
					if (jObject.has("ip")) {
						manager.info.ip = jObject.getString("ip");
					}
					if (jObject.has("country_code")) {
						manager.info.countryCode = jObject
								.getString("country_code");
					}
					if (jObject.has("country_code3")) {
						manager.info.countryCode3 = jObject
								.getString("country_code3");
					}
					if (jObject.has("country")) {
						manager.info.country = jObject.getString("country");
					}
					if (jObject.has("region_code")) {
						manager.info.regionCode = jObject
								.getString("region_code");
					}
					if (jObject.has("region")) {
						manager.info.region = jObject.getString("region");
					}
					if (jObject.has("city")) {
						manager.info.city = jObject.getString("city");
					}
					if (jObject.has("postal_code")) {
						manager.info.postalCode = jObject
								.getString("postal_code");
					}
					if (jObject.has("continent_code")) {
						manager.info.continentCode = jObject
								.getString("continent_code");
					}
					if (jObject.has("latitude")) {
						manager.info.latitude = jObject.getString("latitude");
					}
					if (jObject.has("longitude")) {
						manager.info.longitude = jObject.getString("longitude");
					}
					if (jObject.has("dma_code")) {
						manager.info.dmaCode = jObject.getString("dma_code");
					}
					if (jObject.has("area_code")) {
						manager.info.areaCode = jObject.getString("area_code");
					}
					if (jObject.has("asn")) {
						manager.info.asn = jObject.getString("asn");
					}
					if (jObject.has("isp")) {
						manager.info.isp = jObject.getString("isp");
					}
					if (jObject.has("timezone")) {
						manager.info.timezone = jObject.getString("timezone");
					}
					manager.info.valid = true;
				} catch (JSONException e) {
					// Malformed JSON lands here. Fields copied before the failure stay written,
					// but valid stays false, so nothing is stored.
					manager.info.valid = false;
				}
				if (manager.info.valid) {
					// store the location hash in the phone settings
					String hash = "lat:" +
				            manager.info.latitude + 
				            "long:" + 
				            manager.info.longitude;
		            Context context = AppHabitsApplication.getAppContext();
		            SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preferences_name),
		            		Context.MODE_MULTI_PROCESS);
		            // The hash is the coordinates as text: latitude "52.37" and longitude "4.89"
		            // give "lat:52.37long:4.89". Preferences return "null" when no hash has been
		            // saved yet.
		            String currentHash = prefs.getString("hash_location", "null");
		            // Compared by String.hashCode, so unchanged coordinates skip the upload, and a
		            // changed location builds a new Location object rather than updating an old
		            // one.
		            if(hash.hashCode() != currentHash.hashCode()){
		            	LocationInfo storeMe = manager.info;
		            	ParseObject locationobject = new ParseObject("Location");
		            	locationobject.put("ip", storeMe.ip);
		            	locationobject.put("country_code", storeMe.countryCode);
		            	locationobject.put("country_code3", storeMe.countryCode3);
		            	locationobject.put("country", storeMe.country);
		            	locationobject.put("region_code", storeMe.regionCode);
		            	locationobject.put("region", storeMe.region);
		            	locationobject.put("city", storeMe.city);
		            	locationobject.put("postal_code", storeMe.postalCode);
		            	locationobject.put("continent_code", storeMe.continentCode);
		            	locationobject.put("dma_code", storeMe.dmaCode);
		            	locationobject.put("area_code", storeMe.areaCode);
		            	locationobject.put("asn", storeMe.asn);
		            	locationobject.put("isp", storeMe.isp);
		            	locationobject.put("timezone", storeMe.timezone);
		            	// An empty coordinate string becomes 0.0; any other text goes to
		            	// Double.parseDouble, so "52.37" gives 52.37.
		            	double latitude = !storeMe.latitude.equalsIgnoreCase("") ? 
		            			Double.parseDouble(storeMe.latitude) : 0.0;
		            	double longitude = !storeMe.longitude.equalsIgnoreCase("") ? 
		            			Double.parseDouble(storeMe.longitude) : 0.0;
		            	gl point = 
		            			new gl(latitude, longitude);
		            	locationobject.put("coordinates", point);
		            	 
		            	// The callback gets prefs, the hash and this object so its a method can
		            	// write "hash_location" and the object id back; until that write happens,
		            	// the next lookup compares against the old hash.
		            	locationobject.a(new GeoSaveCallback(this, prefs, hash, locationobject));
		            }
				}
			}
		}
	}

}
