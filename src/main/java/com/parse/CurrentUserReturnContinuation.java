package com.parse;

import a.g;

/**
 * Ignores its input and returns the user's b() result for the captured task.
 */
final class CurrentUserReturnContinuation implements g {
   final ParseUser user;
   final a.h task;

   CurrentUserReturnContinuation(ParseUser user, a.h task) {
      this.user = user;
      this.task = task;
   }

   @Override
   public final Object a(a.h ignored) {
      return this.user.b(this.task);
   }
}
