/*
 * Stand-in for the Parse Android SDK's callback t (GetCallback, given a refreshed user or an
 * error). The stand-in calls it on the main thread.
 */
package com.parse;

public abstract class t {
   public t() {
   }

   public abstract void a(ParseObject object, ParseException e);
}
