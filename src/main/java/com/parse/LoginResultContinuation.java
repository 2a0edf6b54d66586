/*
 * Continuation run after saveCurrentUser that discards that task's outcome, even a fault, and
 * returns a completed task holding the logged-in user.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

final class LoginResultContinuation implements Continuation {
   final LoginContinuation parent;
   final ParseUser user;

   LoginResultContinuation(LoginContinuation parent, ParseUser user) {
      this.parent = parent;
      this.user = user;
   }

   @Override
   public final Object then(Task task) {
      return Task.forResult(this.user);
   }
}
