package com.parse;

import bolts.Continuation;
import bolts.Task;

import org.json.JSONObject;

/**
 * Forwards the session token, the user JSON and the task unchanged to ParseUser.finishLink.
 */
final class UserSessionContinuation implements Continuation {
   final ParseUser user;
   final String sessionToken;
   final JSONObject userObject;

   UserSessionContinuation(ParseUser user, String sessionToken, JSONObject userObject) {
      this.user = user;
      this.sessionToken = sessionToken;
      this.userObject = userObject;
   }

   @Override
   public final Object then(Task task) {
      return ParseUser.finishLink(this.user, this.sessionToken, this.userObject, task);
   }
}
