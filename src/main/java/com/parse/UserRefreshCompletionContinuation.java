package com.parse;

import a.g;

/**
 * Only when the operation task succeeded does it run access$1000, clear o and continue with
 * access$100.
 */
final class UserRefreshCompletionContinuation implements g {
   final UserAttributeRefreshContinuation parent;
   final a.h task;

   UserRefreshCompletionContinuation(UserAttributeRefreshContinuation parent, a.h task) {
      this.parent = parent;
      this.task = task;
   }

   @Override
   public final Object a(a.h ignored) {
      a.h result;
      if(!this.task.b() && !this.task.c()) {
         ParseUser.access$1000(this.parent.parent.user);
         this.parent.parent.user.o = false;
         result = ParseUser.access$100(this.parent.parent.user);
      } else {
         // A faulted or cancelled task ends the chain with the result of i().
         result = this.task.i();
      }
      return result;
   }
}
