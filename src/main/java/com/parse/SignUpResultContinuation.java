package com.parse;

import a.g;

/**
 * Ignores the prior task and resolves with the new user.
 */
final class SignUpResultContinuation implements g {
   final SignUpContinuation parent;
   final ParseUser user;

   SignUpResultContinuation(SignUpContinuation parent, ParseUser user) {
      this.parent = parent;
      this.user = user;
   }

   @Override
   public final Object a(a.h task) {
      return a.h.a(this.user);
   }
}
