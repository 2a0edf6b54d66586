/*
 * Stand-in for the Parse Android SDK's keep-alive reader check: on the read alarm, a connection
 * that has read nothing since the last keep-alive was sent gets KEEP_ALIVE_ERROR.
 */
package com.parse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ok extends BroadcastReceiver {
   private final oj monitor;

   ok(oj monitor) {
      this.monitor = monitor;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      synchronized(this.monitor) {
         if(this.monitor.h) {
            return;
         }
      }

      if(this.monitor.manager.lastReadAt < this.monitor.keepAliveSentAt) {
         this.monitor.manager.i.addEvent(PushEvent.KEEP_ALIVE_ERROR);
      }
   }
}
