/*
 * Stand-in for the Parse Android SDK's callback u (GetDataCallback, given the bytes of a file (fw)
 * or an error). The stand-in calls it on the main thread.
 */
package com.parse;

public abstract class u {
   public u() {
   }

   public abstract void a(byte[] data, ParseException e);
}
