/*
 * Continuation that reads the JSONObject result and, under the user's e lock, clears o. When
 * is_new is true it pins this user as current; otherwise it decodes the response as a _User and
 * saves that object as the current user.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

import org.json.JSONObject;

final class NewUserCheckContinuation implements Continuation {
   final ParseUser user;

   NewUserCheckContinuation(ParseUser user) {
      this.user = user;
   }

   private Task check(Task task) {
      JSONObject result = (JSONObject)task.getResult();
      synchronized(this.user.e) {
         this.user.o = false;
         // optBoolean yields false when is_new is missing, so such responses take the save branch.
         if(result.optBoolean("is_new")) {
            ParseUser.pinCurrentUser(this.user);
            return Task.forResult((Object)null);
         } else {
            return ParseUser.saveCurrentUser((ParseUser)ParseObject.a(result, "_User", true));
         }
      }
   }

   @Override
   public final Object then(Task task) {
      return this.check(task);
   }
}
