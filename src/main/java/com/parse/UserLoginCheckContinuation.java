/*
 * Continuation that, while holding the user's e lock, either applies w() with the stored session
 * token when the task succeeded, or calls restoreAuthData with the stored user JSON when it
 * faulted or was cancelled.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

import org.json.JSONObject;

final class UserLoginCheckContinuation implements Continuation {
   final ParseUser user;
   final JSONObject userObject;
   final String userOriginalSessionToken;

   UserLoginCheckContinuation(ParseUser user, JSONObject userObject, String userOriginalSessionToken) {
      this.user = user;
      this.userObject = userObject;
      this.userOriginalSessionToken = userOriginalSessionToken;
   }

   private Task check(Task task) {
      synchronized(this.user.e) {
         // Success keeps the new state and only reapplies the earlier session token; failure rolls
         // back from the saved JSON.
         if(!task.isFaulted() && !task.isCancelled()) {
            this.user.w(this.userOriginalSessionToken);
         } else {
            ParseUser.restoreAuthData(this.user, this.userObject);
         }
      }
      // Returns the same task, so its result or error carries on down the chain.
      return task;
   }

   @Override
   public final Object then(Task task) {
      return this.check(task);
   }
}
