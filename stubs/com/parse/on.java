/*
 * Stand-in for the Parse Android SDK's connectivity monitor of one push connection: its listener a
 * turns a network change into CONNECTIVITY_CHANGED until b (stopped) is set.
 */
package com.parse;

final class on {
   c_2 a;
   boolean b;
   final oe c;

   on(oe manager) {
      this.c = manager;
   }
}
