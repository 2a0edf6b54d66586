package com.parse;

import a.g;

/**
 * Forwards the task unchanged to ParseUser.access$200 for the user.
 */
final class UserFetchContinuation implements g {
   final ParseUser user;

   UserFetchContinuation(ParseUser user) {
      this.user = user;
   }

   @Override
   public final Object a(a.h task) {
      return ParseUser.access$200(this.user, task);
   }
}
