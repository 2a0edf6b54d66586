/*
 * Continuation run after saveCurrentUser that discards that task's outcome, even a fault, and
 * returns a completed task holding the signed-up user.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

final class SignUpResultContinuation implements Continuation {
   final SignUpContinuation parent;
   final ParseUser user;

   SignUpResultContinuation(SignUpContinuation parent, ParseUser user) {
      this.parent = parent;
      this.user = user;
   }

   @Override
   public final Object then(Task task) {
      return Task.forResult(this.user);
   }
}
