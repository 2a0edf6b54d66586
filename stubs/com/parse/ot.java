/*
 * Stand-in for the Parse Android SDK's connecting push state: after the delay (cut short by START,
 * ended by STOP) it connects to the push server; a failed connection waits longer each time.
 */
package com.parse;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;
import java.util.Set;

final class ot extends oq {
   private static final long FIRST_RETRY_DELAY = 15000L;
   private static final long MAX_RETRY_DELAY = 300000L;
   private final long delay;

   ot(oe manager, long delay) {
      super(manager);
      this.delay = delay;
   }

   @Override
   final oq a() {
      Set events = this.manager.i.waitForEvents(this.delay, PushEvent.STOP, PushEvent.START);
      if(events.contains(PushEvent.STOP)) {
         return new os(this.manager);
      }

      try {
         Socket socket = this.manager.connect();
         return new PushConnectionStartOperation(this.manager, socket);
      } catch (IOException e) {
         Log.w("com.parse.PushConnection", "Could not reach the push server: " + e.getMessage());
         long nextDelay = this.delay == 0L ? FIRST_RETRY_DELAY : Math.min(this.delay * 2L, MAX_RETRY_DELAY);
         return new ot(this.manager, nextDelay);
      }
   }
}
