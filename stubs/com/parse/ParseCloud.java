/*
 * Stand-in for the Parse Android SDK's ParseCloud: calls a cloud function
 * by name with string parameters. The backend (LocalBackend) computes the functions the app calls
 * from the data it stores.
 */
package com.parse;

import bolts.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class ParseCloud {
   private ParseCloud() {
   }

   public static Object callFunction(String name, Map<String, ?> params) throws ParseException {
      return ParseObject.waitFor(callFunctionAsync(name, params));
   }

   // callFunctionInBackground
   public static void a(String name, Map<String, ?> params, final m callback) {
      callFunctionAsync(name, params).continueWith(done -> {
         final ParseException error = ee.errorOf(done);
         final Object result = error == null?done.getResult():null;
         ee.runOnMainThread(() -> callback.a(result, error));
         return null;
      });
   }

   private static Task<Object> callFunctionAsync(String name, Map<String, ?> params) {
      JSONObject request = new JSONObject();
      try {
         request.put("name", name);
         request.put("params", ParseObject.encode(params, PointerEncoder.getInstance()));
      } catch (RuntimeException | JSONException e) {
         return Task.forError(e);
      }
      return new ey("function", request, ParseUser.currentSessionToken()).l()
            .onSuccess(task -> task.getResult() == JSONObject.NULL?null:task.getResult());
   }
}
