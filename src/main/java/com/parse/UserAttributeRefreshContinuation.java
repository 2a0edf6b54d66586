/*
 * Continuation that passes the operation's JSONObject response and the state captured before it to
 * the user's a(), then hands off to UserRefreshCompletionContinuation together with the operation
 * task, which decides success.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

import org.json.JSONObject;

final class UserAttributeRefreshContinuation implements Continuation {
   final UserAttributeContinuation parent;
   final iv state;

   UserAttributeRefreshContinuation(UserAttributeContinuation parent, iv state) {
      this.parent = parent;
      this.state = state;
   }

   @Override
   public final Object then(Task task) {
      return this.parent.user.a((JSONObject)task.getResult(), this.state).continueWithTask(new UserRefreshCompletionContinuation(this, task));
   }
}
