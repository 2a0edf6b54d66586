/*
 * Stand-in for the Parse push server, which can't be had: a small server on this machine that keeps
 * the connected installations with their channels and sends a push (channel + JSON data) to those
 * subscribed to the channel. Its address is a setting: the Java system properties parse.push.host
 * (default 127.0.0.1) and parse.push.port (default 8253), the same ones the app's push connection
 * (com.parse.oe) reads.
 *
 * Line protocol (one JSON object a line, UTF-8): the client sends
 * {"installationId":..,"channels":[..]} (each one replaces its channels) and {"keepAlive":true},
 * which is answered with {"keepAlive":true}; a push is sent as {"channel":..,"data":{..}}.
 *
 * Use: PushServer server = PushServer.start(port); server.awaitSubscribers(channel, 1, ms);
 * server.send(channel, "{\"title\":..,\"text\":..}"); server.stop().
 */
package com.parse.push;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PushServer {
   private final ServerSocket serverSocket;
   private final List<Installation> installations = new ArrayList<>();

   private PushServer(ServerSocket serverSocket) {
      this.serverSocket = serverSocket;
   }

   // Starts a server at parse.push.host:parse.push.port.
   public static PushServer start() throws IOException {
      return start(Integer.getInteger("parse.push.port", 8253));
   }

   // Starts a server at parse.push.host on the port (0 takes a free one; see getPort()).
   public static PushServer start(int port) throws IOException {
      InetAddress address = InetAddress.getByName(System.getProperty("parse.push.host", "127.0.0.1"));
      ServerSocket serverSocket = new ServerSocket(port, 50, address);
      final PushServer server = new PushServer(serverSocket);
      Thread acceptor = new Thread(new Runnable() {
         @Override
         public void run() {
            server.acceptConnections();
         }
      }, "PushServer");
      acceptor.setDaemon(true);
      acceptor.start();
      return server;
   }

   public int getPort() {
      return this.serverSocket.getLocalPort();
   }

   // Sends the push to every connected installation subscribed to the channel; returns how many.
   public int send(String channel, String jsonData) {
      String line;
      try {
         JSONObject message = new JSONObject();
         message.put("channel", channel);
         message.put("data", new JSONObject(jsonData));
         line = message.toString();
      } catch (JSONException e) {
         throw new IllegalArgumentException("The push data is not a JSON object: " + jsonData, e);
      }

      int sent = 0;
      for(Installation installation : subscribers(channel)) {
         if(installation.write(line)) {
            sent++;
         }
      }

      return sent;
   }

   // The ids of the connected installations subscribed to the channel.
   public synchronized List<String> installations(String channel) {
      List<String> ids = new ArrayList<>();
      for(Installation installation : subscribers(channel)) {
         ids.add(installation.installationId);
      }

      return ids;
   }

   // Waits until at least count connected installations are subscribed to the channel.
   public synchronized boolean awaitSubscribers(String channel, int count, long timeoutMillis) throws InterruptedException {
      long end = System.currentTimeMillis() + timeoutMillis;
      while(subscribers(channel).size() < count) {
         long left = end - System.currentTimeMillis();
         if(left <= 0) {
            return false;
         }

         wait(left);
      }

      return true;
   }

   public void stop() {
      try {
         this.serverSocket.close();
      } catch (IOException e) {
      }

      List<Installation> connected;
      synchronized(this) {
         connected = new ArrayList<>(this.installations);
      }

      for(Installation installation : connected) {
         installation.close();
      }
   }

   private synchronized List<Installation> subscribers(String channel) {
      List<Installation> subscribed = new ArrayList<>();
      for(Installation installation : this.installations) {
         if(installation.channels.contains(channel)) {
            subscribed.add(installation);
         }
      }

      return subscribed;
   }

   private void acceptConnections() {
      while(!this.serverSocket.isClosed()) {
         final Socket socket;
         try {
            socket = this.serverSocket.accept();
         } catch (IOException e) {
            return;
         }

         final Installation installation = new Installation(socket);
         synchronized(this) {
            this.installations.add(installation);
         }

         Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
               readLines(installation);
            }
         }, "PushServer.connection");
         reader.setDaemon(true);
         reader.start();
      }
   }

   private void readLines(Installation installation) {
      try {
         BufferedReader reader = new BufferedReader(new InputStreamReader(installation.socket.getInputStream(), "UTF-8"));
         String line;
         while((line = reader.readLine()) != null) {
            JSONObject message = new JSONObject(line);
            if(message.optBoolean("keepAlive")) {
               installation.write("{\"keepAlive\":true}");
            }

            if(message.has("installationId")) {
               JSONArray channels = message.optJSONArray("channels");
               Set<String> subscribed = new HashSet<>();
               for(int index = 0; channels != null && index < channels.length(); index++) {
                  subscribed.add(channels.getString(index));
               }

               synchronized(this) {
                  installation.installationId = message.getString("installationId");
                  installation.channels = subscribed;
                  notifyAll();
               }
            }
         }
      } catch (IOException | JSONException e) {
      }

      installation.close();
      synchronized(this) {
         this.installations.remove(installation);
         notifyAll();
      }
   }

   // One connected installation.
   private static final class Installation {
      final Socket socket;
      String installationId;
      Set<String> channels = new HashSet<>();

      Installation(Socket socket) {
         this.socket = socket;
      }

      synchronized boolean write(String line) {
         try {
            OutputStream out = this.socket.getOutputStream();
            out.write((line + "\n").getBytes("UTF-8"));
            out.flush();
            return true;
         } catch (IOException e) {
            return false;
         }
      }

      void close() {
         try {
            this.socket.close();
         } catch (IOException e) {
         }
      }
   }
}
