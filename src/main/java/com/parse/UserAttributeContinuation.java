package com.parse;

import a.g;

/**
 * When access$500 returns no operation the chain ends with null; otherwise its result refreshes
 * the user.
 */
final class UserAttributeContinuation implements g {
   final ParseUser user;
   final String key;

   UserAttributeContinuation(ParseUser user, String key) {
      this.user = user;
      this.key = key;
   }

   @Override
   public final Object a(a.h task) {
      iv state = (iv)task.d();
      ey operation = ParseUser.access$500(this.user, state, this.key);
      return operation == null?a.h.a((Object)null):operation.l().b(new UserAttributeRefreshContinuation(this, state));
   }
}
