/*
 * Stand-in for the Parse Android SDK's ParseQuery, written from its
 * callers: objects of one class whose fields equal the given values (whereEqualTo), in descending
 * order of a field (d), answered by the backend (LocalBackend) from what it stores: the first match
 * (b(), which fails with code 101 when nothing matches) or the object with an id (get).
 */
package com.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseQuery {
   public enum CachePolicy {
      NETWORK_ELSE_CACHE
   }

   private final String className;
   private final JSONObject where = new JSONObject();
   private String order;

   ParseQuery(String className) {
      this.className = className;
   }

   public static ParseQuery getQuery(String className) {
      return new ParseQuery(className);
   }

   public final ParseQuery whereEqualTo(String key, Object value) {
      try {
         this.where.put(key, ParseObject.encode(value, PointerEncoder.getInstance()));
      } catch (JSONException e) {
         throw new RuntimeException(e);
      }
      return this;
   }

   // The backend is in the app's process and always answers, so no policy ever falls back to a
   // cache.
   public final void setCachePolicy(CachePolicy policy) {
   }

   // orderByDescending
   public final ParseQuery d(String key) {
      this.order = "-" + key;
      return this;
   }

   // getFirst
   public final ParseObject b() throws ParseException {
      JSONObject params = new JSONObject();
      try {
         params.put("className", this.className);
         params.put("where", this.where);
         params.put("order", this.order);
         params.put("limit", 1);
      } catch (JSONException e) {
         throw new ParseException(e);
      }
      JSONArray results = (JSONArray)ParseObject.waitFor(new ey("find", params, ParseUser.currentSessionToken()).l());
      if(results.length() == 0) {
         throw new ParseException(ParseException.OBJECT_NOT_FOUND, "no results found for query");
      }
      return ParseObject.a(results.optJSONObject(0), this.className, true);
   }

   public final ParseObject get(String objectId) throws ParseException {
      JSONObject params = new JSONObject();
      try {
         params.put("className", this.className);
         params.put("objectId", objectId);
      } catch (JSONException e) {
         throw new ParseException(e);
      }
      JSONObject result = (JSONObject)ParseObject.waitFor(new ey("get", params, ParseUser.currentSessionToken()).l());
      return ParseObject.a(result, this.className, true);
   }
}
