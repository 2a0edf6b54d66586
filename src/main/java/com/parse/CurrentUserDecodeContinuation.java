/*
 * Continuation that takes the finished task's JSONObject and passes it, with the c() value of the
 * captured es source, to the user's c method, returning what that yields.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

import org.json.JSONObject;

final class CurrentUserDecodeContinuation implements Continuation {
   final ParseUser user;
   final es source;

   CurrentUserDecodeContinuation(ParseUser user, es source) {
      this.user = user;
      this.source = source;
   }

   @Override
   public final Object then(Task task) {
      return this.user.c(this.source.c(), (JSONObject)task.getResult());
   }
}
