/*
 * Continuation that turns a login response into a saved current user: it decodes the JSON as a
 * _User, saves it as current, and yields that user.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

import org.json.JSONObject;

final class LoginContinuation implements Continuation {
   @Override
   public final Object then(Task task) {
      try {
         // A JSON null body becomes error 101 instead of an empty user.
         if(task.getResult() == JSONObject.NULL) {
            throw new ParseException(101, "invalid login credentials");
         }
         ParseUser user = (ParseUser)ParseObject.a((JSONObject)task.getResult(), "_User", true);
         // continueWithTask runs even when the save faults, so the chain still yields this user.
         return ParseUser.saveCurrentUser(user).continueWithTask(new LoginResultContinuation(this, user));
      } catch (Throwable e) {
         // The ParseException leaves unchecked, so bolts faults the task with it.
         throw sneakyThrow(e);
      }
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
