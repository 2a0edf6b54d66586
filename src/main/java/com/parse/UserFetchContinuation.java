package com.parse;

import bolts.Continuation;
import bolts.Task;

/**
 * Forwards the task unchanged to ParseUser.fetchUserAfter for the user.
 */
final class UserFetchContinuation implements Continuation {
   final ParseUser user;

   UserFetchContinuation(ParseUser user) {
      this.user = user;
   }

   @Override
   public final Object then(Task task) {
      return ParseUser.fetchUserAfter(this.user, task);
   }
}
