package com.parse;

import a.g;

import org.json.JSONObject;

/**
 * Applies the operation's JSON to the user with the saved state, then checks the outcome.
 */
final class UserAttributeRefreshContinuation implements g {
   final UserAttributeContinuation parent;
   final iv state;

   UserAttributeRefreshContinuation(UserAttributeContinuation parent, iv state) {
      this.parent = parent;
      this.state = state;
   }

   @Override
   public final Object a(a.h task) {
      return this.parent.user.a((JSONObject)task.d(), this.state).b(new UserRefreshCompletionContinuation(this, task));
   }
}
