/*
 * Callable that registers for push only when go.b() holds and ab.g() is GCM, and, rechecked under
 * the registrar's lock, go.c() is GCM with i() null or j() true; it returns null.
 */
package com.parse;

import java.util.concurrent.Callable;

final class GcmRegistrationCallable implements Callable {
   private static Void registerIfNeeded() {
      GcmRegistrar registrar = s.a;
      if(go.b() && ab.g() == px.GCM) {
         synchronized(registrar.registrationLock) {
            go info = go.c();
            if(info.g() == px.GCM && (info.i() == null || info.j())) {
               registrar.registerForPush();
            }
         }
      }

      return null;
   }

   @Override
   public final Object call() {
      return registerIfNeeded();
   }
}
