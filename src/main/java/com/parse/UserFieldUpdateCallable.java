/*
 * Callable that, while holding the user's e lock, stores value under fieldName in j, marks
 * fieldName in k, runs R() and sets o; it returns null.
 */
package com.parse;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

final class UserFieldUpdateCallable implements Callable {
   final ParseUser user;
   final String fieldName;
   final JSONObject value;

   UserFieldUpdateCallable(ParseUser user, String fieldName, JSONObject value) {
      this.user = user;
      this.fieldName = fieldName;
      this.value = value;
   }

   private Void performUpdate() throws JSONException {
      synchronized(this.user.e) {
         this.user.j.put(this.fieldName, this.value);
         this.user.k.add(this.fieldName);
         this.user.R();
         // NewUserCheckContinuation and UserRefreshCompletionContinuation later reset o to false.
         this.user.o = true;
      }
      return null;
   }

   @Override
   public final Object call() throws JSONException {
      return this.performUpdate();
   }
}
