/*
 * Stand-in for the Parse Android SDK's callback m (FunctionCallback, given a cloud function's
 * result or error). The stand-in calls it on the main thread.
 */
package com.parse;

public abstract class m {
   public m() {
   }

   public abstract void a(Object result, ParseException e);
}
