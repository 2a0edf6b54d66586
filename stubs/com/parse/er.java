/*
 * Stand-in for the Parse Android SDK's anonymous-user utilities (com.parse.er): a(user) tells
 * whether the user is an anonymous one, i.e. linked with the "anonymous" auth type, as the
 * automatic user (ParseUser.N()) is until it signs up or logs in.
 */
package com.parse;

public final class er {
   private er() {
   }

   public static boolean a(ParseUser user) {
      return user.isLinked("anonymous");
   }
}
