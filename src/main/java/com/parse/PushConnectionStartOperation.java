/*
 * One state of the push connection driven by oe. a() sets up a connectivity listener, keep-alive
 * alarms and broadcast receivers, and a socket reader around the given socket. It then blocks on
 * the manager's event queue until a stop or failure event, tears the same pieces down and returns
 * the next state: os after STOP, or ot with 0L after a read error, keep-alive error or
 * connectivity change. Setup and teardown run on the thread that calls a().
 */
package com.parse;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import java.net.Socket;
import java.util.Set;

public final class PushConnectionStartOperation extends oq {
   final oe manager;
   private Socket socket;

   public PushConnectionStartOperation(oe manager, Socket socket) {
      super(manager);
      this.manager = manager;
      this.socket = socket;
   }

   @Override
   public final oq a() {
      on connectivityMonitor = new on(this.manager);
      oj keepAliveMonitor = new oj(this.manager, this.socket, oe.a);
      op reader = new op(this.manager, this.socket);
      // Stored on the monitor so the same listener instance can be unregistered from b_2.a()
      // during teardown.
      connectivityMonitor.a = new oo(connectivityMonitor);
      b_2 notifier = b_2.a();
      c_2 listener = connectivityMonitor.a;
      Service service = connectivityMonitor.c.e;
      notifier.a(listener);
      Context context = ee.a_3;
      String packageName = context.getPackageName();
      // Both keep-alive intents are scoped to this app by package and category, matching the
      // filters registered below.
      Intent readIntent = new Intent("com.parse.PushConnection.readKeepAlive");
      readIntent.setPackage(packageName);
      readIntent.addCategory(packageName);
      Intent writeIntent = new Intent("com.parse.PushConnection.writeKeepAlive");
      writeIntent.setPackage(packageName);
      writeIntent.addCategory(packageName);
      keepAliveMonitor.e = (AlarmManager)context.getSystemService("alarm");
      // Cancel a read keep-alive broadcast left over from an earlier connection.
      PendingIntent oldReadBroadcast = PendingIntent.getBroadcast(context, 0, readIntent, 0);
      if(oldReadBroadcast != null) {
         keepAliveMonitor.e.cancel(oldReadBroadcast);
         oldReadBroadcast.cancel();
      } else {
         ee.e("com.parse.PushConnection", "oldReadBroadcast was null");
      }
      // Any alarm already set for the write intent is cancelled before the new repeating one is
      // set.
      keepAliveMonitor.f = PendingIntent.getBroadcast(context, 0, writeIntent, 0);
      keepAliveMonitor.e.cancel(keepAliveMonitor.f);
      long elapsedRealtime = SystemClock.elapsedRealtime();
      // Type 2 is ELAPSED_REALTIME_WAKEUP; the first write broadcast is due at once, then roughly
      // every keepAliveMonitor.b milliseconds.
      keepAliveMonitor.e.setInexactRepeating(2, elapsedRealtime, keepAliveMonitor.b, keepAliveMonitor.f);
      keepAliveMonitor.d = new ok(keepAliveMonitor);
      keepAliveMonitor.c = new ol(keepAliveMonitor, context, readIntent);
      IntentFilter readFilter = new IntentFilter("com.parse.PushConnection.readKeepAlive");
      readFilter.addCategory(packageName);
      // d receives read broadcasts and c receives write broadcasts; c was given readIntent.
      context.registerReceiver(keepAliveMonitor.d, readFilter);
      IntentFilter writeFilter = new IntentFilter("com.parse.PushConnection.writeKeepAlive");
      writeFilter.addCategory(packageName);
      context.registerReceiver(keepAliveMonitor.c, writeFilter);
      reader.start();

      oq nextState = null;
      // Loops again if the wait returns no matching event.
      while(nextState == null) {
         Set events = this.manager.i.waitForEventsIndefinitely(PushEvent.STOP, PushEvent.CONNECTIVITY_CHANGED, PushEvent.KEEP_ALIVE_ERROR, PushEvent.READ_ERROR);
         // STOP is checked first, so it wins when it arrives together with an error.
         if(events.contains(PushEvent.STOP)) {
            nextState = new os(this.manager);
         } else if(events.contains(PushEvent.READ_ERROR) || events.contains(PushEvent.KEEP_ALIVE_ERROR) || events.contains(PushEvent.CONNECTIVITY_CHANGED)) {
            nextState = new ot(this.manager, 0L);
         }
      }

      // Teardown undoes setup: the listener, receivers and alarm are removed, and each monitor's
      // flag (b, h) is set under its own lock.
      b_2.a().b(connectivityMonitor.a);
      synchronized(connectivityMonitor) {
         connectivityMonitor.b = true;
      }

      ee.a_3.unregisterReceiver(keepAliveMonitor.d);
      ee.a_3.unregisterReceiver(keepAliveMonitor.c);
      keepAliveMonitor.e.cancel(keepAliveMonitor.f);
      keepAliveMonitor.f.cancel();
      synchronized(keepAliveMonitor) {
         keepAliveMonitor.h = true;
      }

      // Stops the reader before its socket is closed.
      reader.a();
      oe.closeQuietly(this.socket);
      // Error events raised during teardown are dropped so the next state starts without stale
      // failures; START and STOP stay queued.
      this.manager.i.removeEvents(new PushEvent[]{PushEvent.CONNECTIVITY_CHANGED, PushEvent.KEEP_ALIVE_ERROR, PushEvent.READ_ERROR});
      return nextState;
   }
}
