/*
 * Stand-in for the Parse Android SDK's push type check: GCM needs Google's services framework on the
 * device; without it pushes come over the socket connection (PushService, oe).
 */
package com.parse;

import android.content.pm.PackageManager;

final class ab {
   private ab() {
   }

   static px g() {
      try {
         ee.a_3.getPackageManager().getPackageInfo("com.google.android.gsf", 0);
         return px.GCM;
      } catch (PackageManager.NameNotFoundException e) {
         return px.SOCKET;
      }
   }
}
