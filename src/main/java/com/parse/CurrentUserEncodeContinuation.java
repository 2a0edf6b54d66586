package com.parse;

import a.g;

import org.json.JSONObject;

/**
 * Passes the source's c() value and the task's JSON to ParseUser.b.
 */
final class CurrentUserEncodeContinuation implements g {
   final es source;

   CurrentUserEncodeContinuation(es source) {
      this.source = source;
   }

   @Override
   public final Object a(a.h task) {
      return ParseUser.b(this.source.c(), (JSONObject)task.d());
   }
}
