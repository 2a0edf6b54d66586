/*
 * Holds at most one push registration per instance. registerForPush creates a q for the context,
 * starts it with a(), keeps it and attaches continuation p to its d task. isRegistrationIntent
 * recognizes registration broadcasts by their action alone. registrationLock is also taken by
 * callers that check registration state before calling registerForPush.
 */
package com.parse;

import android.content.Context;
import android.content.Intent;

final class GcmRegistrar {
   Object registrationLock = new Object();
   q pushRegistration = null;
   private Context context = null;

   GcmRegistrar(Context context) {
      this.context = context;
   }

   public static boolean isRegistrationIntent(Intent intent) {
      boolean result;
      if(intent != null && "com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   final void registerForPush() {
      synchronized(this.registrationLock) {
         // While a registration is held, later calls do nothing.
         if(this.pushRegistration == null) {
            q registration = new q(this.context, "YOUR_GCM_SENDER_ID");
            registration.a();
            this.pushRegistration = registration;
            this.pushRegistration.d.getTask().continueWith(new p(this));
         }

      }
   }
}
