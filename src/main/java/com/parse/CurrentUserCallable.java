/*
 * Callable that returns the captured user's y() result without taking the user's e lock.
 */
package com.parse;

import java.util.concurrent.Callable;

final class CurrentUserCallable implements Callable {
   final ParseUser user;

   CurrentUserCallable(ParseUser user) {
      this.user = user;
   }

   @Override
   public final Object call() {
      return this.user.y();
   }
}
