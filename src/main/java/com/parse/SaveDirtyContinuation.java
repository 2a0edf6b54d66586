package com.parse;

import a.g;

/**
 * Runs e() on the user and, when d() is true, runs access$100 before passing the original task on.
 */
final class SaveDirtyContinuation implements g {
   final ParseUser user;

   SaveDirtyContinuation(ParseUser user) {
      this.user = user;
   }

   private a.h save(a.h task) {
      synchronized(this.user.e) {
         this.user.e();
         if(this.user.d()) {
            // The chained step hands back the incoming task, so callers see its result rather than
            // the extra step's.
            task = ParseUser.access$100(this.user).b(new ValuePassThroughContinuation(this, task));
         }
      }
      return task;
   }

   @Override
   public final Object a(a.h task) {
      return this.save(task);
   }
}
