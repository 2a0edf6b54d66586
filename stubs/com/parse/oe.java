/*
 * Stand-in for the Parse Android SDK's push connection: a thread runs the connection states
 * (ot connects, PushConnectionStartOperation holds the connection, os ends) with the events in
 * PushEventQueue i. The push server's address is a setting: the Java system properties
 * parse.push.host (default 127.0.0.1) and parse.push.port (default 8253).
 *
 * Lines sent to the server (JSON, one a line): {"installationId":..,"channels":[..]} on connecting
 * and on each new subscription, and {"keepAlive":true}. Lines read from it: {"keepAlive":true}, and
 * {"channel":..,"data":{..}} for a push, which is broadcast to the app with the action
 * com.parse.push.RECEIVE, limited to the app's package, and the extras com.parse.Channel and
 * com.parse.Data (the data as a JSON string).
 */
package com.parse;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

final class oe {
   static final String ACTION_RECEIVE = "com.parse.push.RECEIVE";
   // Keep-alive interval in milliseconds.
   static long a = 900000L;
   final Service e;
   PushEventQueue i;
   volatile long lastReadAt;
   private final String host;
   private final int port;
   private Socket socket;
   private Thread thread;

   oe(Service service) {
      this.e = service;
      this.i = new PushEventQueue();
      this.host = System.getProperty("parse.push.host", "127.0.0.1");
      this.port = Integer.getInteger("parse.push.port", 8253);
   }

   // Starts the connection thread if it is not running, and asks it to connect now.
   final synchronized void start() {
      if(this.thread == null) {
         this.thread = new Thread(new Runnable() {
            @Override
            public void run() {
               oq state = new ot(oe.this, 0L);
               while(state != null) {
                  state = state.a();
               }

               synchronized(oe.this) {
                  oe.this.thread = null;
               }
            }
         }, "com.parse.PushConnection");
         this.thread.setDaemon(true);
         this.thread.start();
      }

      this.i.addEvent(PushEvent.START);
   }

   final void stop() {
      this.i.removeEvents(PushEvent.START);
      this.i.addEvent(PushEvent.STOP);
   }

   final Socket connect() throws IOException {
      Socket socket = new Socket(this.host, this.port);
      synchronized(this) {
         this.socket = socket;
      }

      if(!this.writeLine(socket, this.subscriptions())) {
         closeQuietly(socket);
         throw new IOException("Could not send the subscriptions");
      }

      return socket;
   }

   // Tells the server the current channels, off the main thread, if a connection is open.
   final void updateSubscriptions() {
      final Socket current;
      synchronized(this) {
         current = this.socket;
      }

      if(current == null) {
         return;
      }

      new Thread(new Runnable() {
         @Override
         public void run() {
            oe.this.writeLine(current, oe.this.subscriptions());
         }
      }).start();
   }

   private String subscriptions() {
      go installation = go.c();
      JSONObject message = new JSONObject();
      try {
         message.put("installationId", installation.getInstallationId());
         message.put("channels", new JSONArray(installation.getChannels()));
      } catch (JSONException e) {
         throw new IllegalStateException(e);
      }

      return message.toString();
   }

   final synchronized boolean writeLine(Socket socket, String line) {
      try {
         OutputStream out = socket.getOutputStream();
         out.write((line + "\n").getBytes("UTF-8"));
         out.flush();
         return true;
      } catch (IOException e) {
         return false;
      }
   }

   // Hands one push to the app on the main thread, holding a wake lock until it is handed over.
   final void handlePush(final String channel, final JSONObject data) {
      final Context context = this.e.getApplicationContext();
      final ParseWakeLock wakeLock = ParseWakeLock.acquire(context, "com.parse.PushService", 0L);
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            try {
               Intent intent = new Intent(ACTION_RECEIVE);
               intent.setPackage(context.getPackageName());
               intent.putExtra("com.parse.Channel", channel);
               intent.putExtra("com.parse.Data", data.toString());
               context.sendBroadcast(intent);
               PushService.showNotification(context, channel, data);
            } finally {
               wakeLock.release();
            }
         }
      });
   }

   static void closeQuietly(Socket socket) {
      try {
         socket.close();
      } catch (IOException e) {
      }
   }
}
