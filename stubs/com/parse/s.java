/*
 * Stand-in for the Parse Android SDK's holder of the GCM registrar that GcmRegistrationCallable uses;
 * PushService sets it.
 */
package com.parse;

final class s {
   static GcmRegistrar a;

   private s() {
   }
}
