/*
 * Stand-in for the Parse Android SDK's callback py (RequestPasswordResetCallback, told the outcome
 * of a password reset request). The stand-in calls it on the main thread.
 */
package com.parse;

public abstract class py {
   public py() {
   }

   public abstract void a(ParseException e);
}
