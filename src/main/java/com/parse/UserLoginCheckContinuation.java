package com.parse;

import a.g;

import org.json.JSONObject;

/**
 * Keeps the original session token on success and restores the saved user JSON otherwise.
 */
final class UserLoginCheckContinuation implements g {
   final ParseUser user;
   final JSONObject userObject;
   final String userOriginalSessionToken;

   UserLoginCheckContinuation(ParseUser user, JSONObject userObject, String userOriginalSessionToken) {
      this.user = user;
      this.userObject = userObject;
      this.userOriginalSessionToken = userOriginalSessionToken;
   }

   private a.h check(a.h task) {
      synchronized(this.user.e) {
         // Both a fault and a cancellation count as failure here.
         if(!task.c() && !task.b()) {
            this.user.w(this.userOriginalSessionToken);
         } else {
            ParseUser.access$700(this.user, this.userObject);
         }
      }
      return task;
   }

   @Override
   public final Object a(a.h task) {
      return this.check(task);
   }
}
