/*
 * Stand-in for the Parse Android SDK's ParseGeoPoint (gl): a latitude and a longitude, kept as a
 * field value ({"__type": "GeoPoint", ...}).
 */
package com.parse;

import org.json.JSONException;
import org.json.JSONObject;

public class gl {
   private final double latitude;
   private final double longitude;

   public gl(double latitude, double longitude) {
      this.latitude = latitude;
      this.longitude = longitude;
   }

   final JSONObject encode() throws JSONException {
      JSONObject json = new JSONObject();
      json.put("__type", "GeoPoint");
      json.put("latitude", this.latitude);
      json.put("longitude", this.longitude);
      return json;
   }
}
