/*
 * Stand-in for the Parse Android SDK's iv: the state of one save in progress, taken by
 * ParseObject.y() when the save starts: the object's pending changes and, for a user, its new
 * password and changed auth data. The object takes them back when the save fails.
 */
package com.parse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class iv {
   final LinkedHashMap<String, ParseObject.Operation> operations;
   String password;
   // The changed auth types with their data (JSONObject.NULL to unlink), or null.
   JSONObject authData;

   iv(LinkedHashMap<String, ParseObject.Operation> operations) {
      this.operations = operations;
   }

   boolean isEmpty() {
      return this.operations.isEmpty() && this.password == null && this.authData == null;
   }

   // The changes as the backend takes them, with pointers encoded by encoder.
   JSONObject a(iu encoder) {
      try {
         JSONObject json = new JSONObject();
         for(Map.Entry<String, ParseObject.Operation> entry : this.operations.entrySet()) {
            json.put(entry.getKey(), entry.getValue().encode(encoder));
         }
         if(this.password != null) {
            json.put("password", this.password);
         }
         if(this.authData != null) {
            json.put("authData", this.authData);
         }
         return json;
      } catch (JSONException e) {
         throw new RuntimeException(e);
      }
   }
}
