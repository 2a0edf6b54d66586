/*
 * Stand-in for the Parse Android SDK's GCM registration result: stores the registration id on the
 * installation and saves it; after a failure the registrar may register again.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

final class p implements Continuation<String, Void> {
   private final GcmRegistrar registrar;

   p(GcmRegistrar registrar) {
      this.registrar = registrar;
   }

   @Override
   public final Void then(Task<String> task) {
      if(task.isFaulted()) {
         synchronized(this.registrar.registrationLock) {
            this.registrar.pushRegistration = null;
         }
      } else {
         go installation = go.c();
         installation.setDeviceToken(task.getResult());
         installation.B();
      }

      return null;
   }
}
