/*
 * Stand-in for the Parse Android SDK's callback pz (SaveCallback, told the outcome of a save or of
 * a link or unlink). The stand-in calls it on the main thread.
 */
package com.parse;

public abstract class pz {
   public pz() {
   }

   public abstract void a(ParseException e);
}
