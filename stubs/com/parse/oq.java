/*
 * Stand-in for the Parse Android SDK's push connection state: a() does the state's work and returns
 * the next state, or null when the connection loop ends.
 */
package com.parse;

abstract class oq {
   final oe manager;

   oq(oe manager) {
      this.manager = manager;
   }

   abstract oq a();
}
