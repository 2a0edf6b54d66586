/*
 * Stand-in for the Parse Android SDK's callback aa (LogInCallback, given the signed-in user, or
 * null and the error when it failed). The stand-in calls it on the main thread.
 */
package com.parse;

public abstract class aa {
   public aa() {
   }

   public abstract void a(ParseUser user, ParseException e);
}
