package com.parse;

import bolts.Continuation;
import bolts.Task;

/**
 * Only when the operation task succeeded does it run clearIsNew, clear o and continue with
 * saveCurrentUser.
 */
final class UserRefreshCompletionContinuation implements Continuation {
   final UserAttributeRefreshContinuation parent;
   final Task task;

   UserRefreshCompletionContinuation(UserAttributeRefreshContinuation parent, Task task) {
      this.parent = parent;
      this.task = task;
   }

   @Override
   public final Object then(Task ignored) {
      Task result;
      if(!this.task.isCancelled() && !this.task.isFaulted()) {
         ParseUser.clearIsNew(this.parent.parent.user);
         this.parent.parent.user.o = false;
         result = ParseUser.saveCurrentUser(this.parent.parent.user);
      } else {
         // A faulted or cancelled task ends the chain with the result of makeVoid().
         result = this.task.makeVoid();
      }
      return result;
   }
}
