/*
 * Stand-in for the Parse Android SDK's GCM registration request: a() asks Google's services framework
 * for a registration id for the sender; d's task gets the id, or the error, from the registration
 * broadcast.
 */
package com.parse;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import bolts.TaskCompletionSource;

/**
 * a() registers the reply receiver before sending the REGISTER request; the receiver removes
 * itself at the first broadcast GcmRegistrar.isRegistrationIntent accepts, then completes d with
 * the registration id or an error carrying the error extra.
 */
final class q {
   final TaskCompletionSource<String> d = new TaskCompletionSource<>();
   private final Context context;
   private final String senderId;

   q(Context context, String senderId) {
      this.context = context;
      this.senderId = senderId;
   }

   final void a() {
      IntentFilter filter = new IntentFilter("com.google.android.c2dm.intent.REGISTRATION");
      filter.addCategory(this.context.getPackageName());
      this.context.registerReceiver(new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            if(!GcmRegistrar.isRegistrationIntent(intent)) {
               return;
            }

            context.unregisterReceiver(this);
            String registrationId = intent.getStringExtra("registration_id");
            if(registrationId != null) {
               q.this.d.trySetResult(registrationId);
            } else {
               q.this.d.trySetError(new Exception("GCM registration failed: " + intent.getStringExtra("error")));
            }
         }
      }, filter);
      Intent request = new Intent("com.google.android.c2dm.intent.REGISTER");
      request.setPackage("com.google.android.gsf");
      request.putExtra("app", PendingIntent.getBroadcast(this.context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
      request.putExtra("sender", this.senderId);
      this.context.startService(request);
   }
}
