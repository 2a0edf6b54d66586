/*
 * Continuation that passes the response JSONObject and the captured state to the user's a(), then
 * yields that same JSONObject once a() finishes.
 */
package com.parse;

import bolts.Capture;
import bolts.Continuation;
import bolts.Task;

import org.json.JSONObject;

final class ResultDecodeContinuation implements Continuation {
   final ParseUser user;
   final Capture stateCapture;

   ResultDecodeContinuation(ParseUser user, Capture stateCapture) {
      this.user = user;
      this.stateCapture = stateCapture;
   }

   @Override
   public final Object then(Task task) {
      JSONObject result = (JSONObject)task.getResult();
      // The pass-through continuation makes the response, not a()'s result, the chain's value.
      return this.user.a(result, (iv)this.stateCapture.get()).continueWith(new ResultPassThroughContinuation(this, result));
   }
}
