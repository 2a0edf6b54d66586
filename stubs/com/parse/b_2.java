/*
 * Stand-in for the Parse Android SDK's connectivity notifier: one receiver for network changes,
 * registered while it has listeners, that passes each change on to them.
 */
package com.parse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

final class b_2 extends BroadcastReceiver {
   private static b_2 instance;
   private final List<c_2> listeners = new ArrayList<>();
   private Context context;

   static synchronized b_2 a() {
      if(instance == null) {
         instance = new b_2();
      }

      return instance;
   }

   final synchronized void a(c_2 listener) {
      this.listeners.add(listener);
      if(this.context == null) {
         this.context = ee.a_3;
         this.context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
      }
   }

   final synchronized void b(c_2 listener) {
      this.listeners.remove(listener);
      if(this.listeners.isEmpty() && this.context != null) {
         this.context.unregisterReceiver(this);
         this.context = null;
      }
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      // The sticky broadcast delivered on registering tells the current state, not a change.
      if(isInitialStickyBroadcast()) {
         return;
      }

      List<c_2> current;
      synchronized(this) {
         current = new ArrayList<>(this.listeners);
      }

      for(c_2 listener : current) {
         listener.a(context, intent);
      }
   }
}
