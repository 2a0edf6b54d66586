/*
 * Callable that returns the user's y() result, read while holding the user's e monitor so the read
 * cannot interleave with other code that locks on e.
 */
package com.parse;

import java.util.concurrent.Callable;

final class CurrentUserCallableFetch implements Callable {
   final ParseUser user;

   CurrentUserCallableFetch(ParseUser user) {
      this.user = user;
   }

   private iv fetch() {
      iv state;
      synchronized(this.user.e) {
         state = this.user.y();
      }
      return state;
   }

   @Override
   public final Object call() {
      return this.fetch();
   }
}
