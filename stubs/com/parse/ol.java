/*
 * Stand-in for the Parse Android SDK's keep-alive writer: on the write alarm it sends a keep-alive
 * line to the push server and sets the read alarm that checks for the answer.
 */
package com.parse;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

final class ol extends BroadcastReceiver {
   private final oj monitor;
   private final Context context;
   private final Intent readIntent;

   ol(oj monitor, Context context, Intent readIntent) {
      this.monitor = monitor;
      this.context = context;
      this.readIntent = readIntent;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      synchronized(this.monitor) {
         if(this.monitor.h) {
            return;
         }
      }

      this.monitor.keepAliveSentAt = SystemClock.elapsedRealtime();
      // The socket is written off the main thread.
      new Thread(new Runnable() {
         @Override
         public void run() {
            if(!ol.this.monitor.manager.writeLine(ol.this.monitor.socket, "{\"keepAlive\":true}")) {
               ol.this.monitor.manager.i.addEvent(PushEvent.KEEP_ALIVE_ERROR);
            }
         }
      }).start();
      PendingIntent readBroadcast = PendingIntent.getBroadcast(this.context, 0, this.readIntent, PendingIntent.FLAG_IMMUTABLE);
      this.monitor.e.set(2, SystemClock.elapsedRealtime() + oj.READ_TIMEOUT, readBroadcast);
   }
}
