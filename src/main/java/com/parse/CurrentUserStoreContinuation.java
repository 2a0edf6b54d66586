/*
 * Continuation that records the finished task's state and then returns the l() task of a user
 * request built from the user and that state.
 */
package com.parse;

import bolts.Capture;
import bolts.Continuation;
import bolts.Task;

final class CurrentUserStoreContinuation implements Continuation {
   final ParseUser user;
   final Capture stateCapture;

   CurrentUserStoreContinuation(ParseUser user, Capture stateCapture) {
      this.user = user;
      this.stateCapture = stateCapture;
   }

   @Override
   public final Object then(Task task) {
      // Setting the Capture first lets later continuations in the same chain read this state.
      this.stateCapture.set(task.getResult());
      return ParseUser.buildUserRequest(this.user, (iv)this.stateCapture.get()).l();
   }
}
