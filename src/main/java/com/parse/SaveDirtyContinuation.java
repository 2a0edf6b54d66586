package com.parse;

import bolts.Continuation;
import bolts.Task;

/**
 * Runs e() on the user and, when d() is true, runs saveCurrentUser before passing the original task on.
 */
final class SaveDirtyContinuation implements Continuation {
   final ParseUser user;

   SaveDirtyContinuation(ParseUser user) {
      this.user = user;
   }

   private Task save(Task task) {
      synchronized(this.user.e) {
         this.user.e();
         if(this.user.d()) {
            // The chained step hands back the incoming task, so callers see its result rather than
            // the extra step's.
            task = ParseUser.saveCurrentUser(this.user).continueWithTask(new ValuePassThroughContinuation(this, task));
         }
      }
      return task;
   }

   @Override
   public final Object then(Task task) {
      return this.save(task);
   }
}
