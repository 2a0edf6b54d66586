/*
 * Continuation that ignores its input, pins the user as the current user while holding the user's
 * e monitor, and yields null.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

final class LocalDataFlushContinuation implements Continuation {
   final ParseUser user;

   LocalDataFlushContinuation(ParseUser user) {
      this.user = user;
   }

   private Void flushLocalData() {
      synchronized(this.user.e) {
         ParseUser.pinCurrentUser(this.user);
      }
      return null;
   }

   @Override
   public final Object then(Task task) {
      return this.flushLocalData();
   }
}
