package com.parse;

import bolts.Continuation;
import bolts.Task;

/**
 * Under the user lock, passes ParseUser.getCurrentUser() to b() and then runs saveCurrentUser.
 */
final class CurrentUserLoadContinuation implements Continuation {
   final ParseUser user;

   CurrentUserLoadContinuation(ParseUser user) {
      this.user = user;
   }

   private Task load() {
      Task result;
      synchronized(this.user.e) {
         this.user.b(ParseUser.getCurrentUser());
         result = ParseUser.saveCurrentUser(this.user);
      }
      return result;
   }

   @Override
   public final Object then(Task task) {
      return this.load();
   }
}
