/*
 * Continuation that passes the source's c() value and the finished task's JSONObject to the static
 * ParseUser.b and returns its result.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

import org.json.JSONObject;

final class CurrentUserEncodeContinuation implements Continuation {
   final es source;

   CurrentUserEncodeContinuation(es source) {
      this.source = source;
   }

   @Override
   public final Object then(Task task) {
      return ParseUser.b(this.source.c(), (JSONObject)task.getResult());
   }
}
