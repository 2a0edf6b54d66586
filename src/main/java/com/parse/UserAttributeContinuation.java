package com.parse;

import bolts.Continuation;
import bolts.Task;

/**
 * When buildSaveCommand returns no operation the chain ends with null; otherwise its result refreshes
 * the user.
 */
final class UserAttributeContinuation implements Continuation {
   final ParseUser user;
   final String key;

   UserAttributeContinuation(ParseUser user, String key) {
      this.user = user;
      this.key = key;
   }

   @Override
   public final Object then(Task task) {
      iv state = (iv)task.getResult();
      ey operation = ParseUser.buildSaveCommand(this.user, state, this.key);
      return operation == null?Task.forResult((Object)null):operation.l().continueWithTask(new UserAttributeRefreshContinuation(this, state));
   }
}
