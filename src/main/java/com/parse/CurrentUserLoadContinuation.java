package com.parse;

import a.g;

/**
 * Under the user lock, passes ParseUser.i() to b() and then runs access$100.
 */
final class CurrentUserLoadContinuation implements g {
   final ParseUser user;

   CurrentUserLoadContinuation(ParseUser user) {
      this.user = user;
   }

   private a.h load() {
      a.h result;
      synchronized(this.user.e) {
         this.user.b(ParseUser.i());
         result = ParseUser.access$100(this.user);
      }
      return result;
   }

   @Override
   public final Object a(a.h task) {
      return this.load();
   }
}
