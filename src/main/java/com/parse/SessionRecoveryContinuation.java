/*
 * Continuation that restarts sessionTask on one specific ParseException code and otherwise settles
 * to the user or to cancellation.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

final class SessionRecoveryContinuation implements Continuation {
   final Continuation sessionTask;
   final ParseUser user;

   SessionRecoveryContinuation(Continuation sessionTask, ParseUser user) {
      this.sessionTask = sessionTask;
      this.user = user;
   }

   @Override
   public final Object then(Task task) {
      // Example: a fault with code 208 runs sessionTask on a fresh null task; other faults are
      // dropped and the user returned; cancellation stays cancelled.
      return task.isFaulted() && task.getError() instanceof ParseException && ((ParseException)task.getError()).a() == 208
            ? Task.forResult((Object)null).continueWithTask(this.sessionTask)
            : task.isCancelled() ? Task.cancelled() : Task.forResult(this.user);
   }
}
