/*
 * Continuation that ignores the task it follows and returns the user's b() applied to the task
 * captured at construction, so the captured task decides the result.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

final class CurrentUserReturnContinuation implements Continuation {
   final ParseUser user;
   final Task task;

   CurrentUserReturnContinuation(ParseUser user, Task task) {
      this.user = user;
      this.task = task;
   }

   @Override
   public final Object then(Task ignored) {
      return this.user.b(this.task);
   }
}
