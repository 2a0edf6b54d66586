/*
 * Stand-in for the Parse Android SDK's push reader: reads the server's JSON lines from the socket,
 * hands each push to the connection, and reports READ_ERROR when the socket fails or closes, unless
 * a() stopped it first.
 */
package com.parse;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

final class op extends Thread {
   private final oe manager;
   private final Socket socket;
   private boolean stopped;

   op(oe manager, Socket socket) {
      super("com.parse.PushConnection.reader");
      this.manager = manager;
      this.socket = socket;
      setDaemon(true);
   }

   @Override
   public final void run() {
      try {
         BufferedReader reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream(), "UTF-8"));
         String line;
         while((line = reader.readLine()) != null) {
            this.manager.lastReadAt = SystemClock.elapsedRealtime();
            JSONObject message = new JSONObject(line);
            if(message.has("channel")) {
               this.manager.handlePush(message.getString("channel"), message.getJSONObject("data"));
            }
         }
      } catch (IOException | JSONException e) {
      }

      synchronized(this) {
         if(!this.stopped) {
            this.manager.i.addEvent(PushEvent.READ_ERROR);
         }
      }
   }

   final synchronized void a() {
      this.stopped = true;
   }
}
