package com.parse;

import a.f;
import a.g;

/**
 * Keeps the task result in stateCapture so later continuations in the chain can read it.
 */
final class CurrentUserStoreContinuation implements g {
   final ParseUser user;
   final f stateCapture;

   CurrentUserStoreContinuation(ParseUser user, f stateCapture) {
      this.user = user;
      this.stateCapture = stateCapture;
   }

   @Override
   public final Object a(a.h task) {
      this.stateCapture.a = task.d();
      return ParseUser.access$400(this.user, (iv)this.stateCapture.a).l();
   }
}
