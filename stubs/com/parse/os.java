/*
 * Stand-in for the Parse Android SDK's stopped push connection state: it ends the connection loop.
 */
package com.parse;

final class os extends oq {
   os(oe manager) {
      super(manager);
   }

   @Override
   final oq a() {
      return null;
   }
}
