package com.parse;

import a.f;
import a.g;

import org.json.JSONObject;

/**
 * Applies the response JSON to the user with the captured state, then passes that same JSON on.
 */
final class ResultDecodeContinuation implements g {
   final ParseUser user;
   final f stateCapture;

   ResultDecodeContinuation(ParseUser user, f stateCapture) {
      this.user = user;
      this.stateCapture = stateCapture;
   }

   @Override
   public final Object a(a.h task) {
      JSONObject result = (JSONObject)task.d();
      return this.user.a(result, (iv)this.stateCapture.a).c(new ResultPassThroughContinuation(this, result));
   }
}
