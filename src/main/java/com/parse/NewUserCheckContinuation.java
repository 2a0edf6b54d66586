package com.parse;

import a.g;

import org.json.JSONObject;

/**
 * Clears o, then either keeps the current user or rebuilds one from the response JSON.
 */
final class NewUserCheckContinuation implements g {
   final ParseUser user;

   NewUserCheckContinuation(ParseUser user) {
      this.user = user;
   }

   private a.h check(a.h task) {
      JSONObject result = (JSONObject)task.d();
      synchronized(this.user.e) {
         this.user.o = false;
         // A missing or false "is_new" takes the rebuild branch.
         if(result.optBoolean("is_new")) {
            ParseUser.access$1500(this.user);
            return a.h.a((Object)null);
         } else {
            return ParseUser.access$100((ParseUser)ParseObject.a(result, "_User", true));
         }
      }
   }

   @Override
   public final Object a(a.h task) {
      return this.check(task);
   }
}
