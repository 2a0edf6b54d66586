/*
 * Stand-in for the Parse Android SDK's ey: one request to the backend (a command such as "login",
 * "signUp", "create", "update", "get", "find" or "function", its parameters and the caller's session
 * token). The backend is LocalBackend, inside the app's process; it answers {"result": ...} or
 * {"code": ..., "error": ...} like a REST server, and l() turns that into a task.
 */
package com.parse;

import bolts.Task;
import bolts.TaskCompletionSource;

import org.json.JSONObject;

final class ey extends AbstractParseTask {
   private final String command;
   private final JSONObject params;
   private final String sessionToken;

   ey(String command, JSONObject params, String sessionToken) {
      this.command = command;
      this.params = params;
      this.sessionToken = sessionToken;
   }

   @Override
   final void a(et listener) {
      JSONObject response;
      try {
         response = LocalBackend.get().a(this.command, this.params, this.sessionToken);
      } catch (Exception e) {
         listener.a(e);
         return;
      }
      listener.a(response);
   }

   // Runs the request; the task yields the answer's result (JSONObject.NULL for a null result) or
   // fails with the ParseException the backend answered with.
   final Task<Object> l() {
      TaskCompletionSource<JSONObject> completion = new TaskCompletionSource<JSONObject>();
      this.a(new TaskCompletionListener(completion));
      return completion.getTask().onSuccessTask(task -> {
         JSONObject response = task.getResult();
         if(response.has("error")) {
            return Task.forError(new ParseException(response.optInt("code", ParseException.OTHER_CAUSE), response.optString("error")));
         }
         return Task.forResult(response.opt("result"));
      });
   }
}
