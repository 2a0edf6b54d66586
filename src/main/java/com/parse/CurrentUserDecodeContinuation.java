package com.parse;

import a.g;

import org.json.JSONObject;

/**
 * Passes the source's c() value and the task's JSON to the user's c().
 */
final class CurrentUserDecodeContinuation implements g {
   final ParseUser user;
   final es source;

   CurrentUserDecodeContinuation(ParseUser user, es source) {
      this.user = user;
      this.source = source;
   }

   @Override
   public final Object a(a.h task) {
      return this.user.c(this.source.c(), (JSONObject)task.d());
   }
}
