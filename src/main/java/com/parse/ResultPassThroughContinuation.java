/*
 * Continuation that ignores the outcome of the task it follows, even a fault, and returns the
 * JSONObject captured by ResultDecodeContinuation.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

import org.json.JSONObject;

final class ResultPassThroughContinuation implements Continuation {
   final ResultDecodeContinuation parent;
   final JSONObject result;

   ResultPassThroughContinuation(ResultDecodeContinuation parent, JSONObject result) {
      this.parent = parent;
      this.result = result;
   }

   @Override
   public final Object then(Task task) {
      return this.result;
   }
}
