/*
 * Stand-in for the Parse Android SDK's connectivity listener of one push connection.
 */
package com.parse;

import android.content.Context;
import android.content.Intent;

final class oo implements c_2 {
   private final on monitor;

   oo(on monitor) {
      this.monitor = monitor;
   }

   @Override
   public final void a(Context context, Intent intent) {
      synchronized(this.monitor) {
         if(this.monitor.b) {
            return;
         }
      }

      this.monitor.c.i.addEvent(PushEvent.CONNECTIVITY_CHANGED);
   }
}
