package com.parse;

import a.g;

/**
 * Ignores the prior task and resolves with the logged-in user.
 */
final class LoginResultContinuation implements g {
   final LoginContinuation parent;
   final ParseUser user;

   LoginResultContinuation(LoginContinuation parent, ParseUser user) {
      this.parent = parent;
      this.user = user;
   }

   @Override
   public final Object a(a.h task) {
      return a.h.a(this.user);
   }
}
