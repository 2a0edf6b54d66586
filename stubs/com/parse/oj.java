/*
 * Stand-in for the Parse Android SDK's keep-alive monitor of one push connection: every b
 * milliseconds the write alarm (receiver c) sends a keep-alive line; the read alarm (receiver d)
 * then checks that the server answered. h is set once the connection is torn down.
 */
package com.parse;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;

import java.net.Socket;

final class oj {
   // How long the server has to answer a keep-alive before the connection counts as broken.
   static final long READ_TIMEOUT = 120000L;
   final oe manager;
   final Socket socket;
   long b;
   BroadcastReceiver c;
   BroadcastReceiver d;
   AlarmManager e;
   PendingIntent f;
   boolean h;
   volatile long keepAliveSentAt;

   oj(oe manager, Socket socket, long interval) {
      this.manager = manager;
      this.socket = socket;
      this.b = interval;
   }
}
