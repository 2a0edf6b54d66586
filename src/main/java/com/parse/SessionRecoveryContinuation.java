package com.parse;

import a.g;

/**
 * Retries through sessionTask only when the task failed with ParseException code 208.
 */
final class SessionRecoveryContinuation implements g {
   final g sessionTask;
   final ParseUser user;

   SessionRecoveryContinuation(g sessionTask, ParseUser user) {
      this.sessionTask = sessionTask;
      this.user = user;
   }

   @Override
   public final Object a(a.h task) {
      // Code 208 restarts the chain with a null result; cancellation stays cancelled and every
      // other outcome yields the user.
      return task.c() && task.e() instanceof ParseException && ((ParseException)task.e()).a() == 208
            ? a.h.a((Object)null).b(this.sessionTask)
            : task.b() ? a.h.g() : a.h.a(this.user);
   }
}
