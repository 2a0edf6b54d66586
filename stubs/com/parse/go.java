/*
 * Stand-in for the Parse Android SDK's installation (_Installation): the device's current
 * installation with its id, push channels and GCM token, kept on the device in the app's shared
 * preferences (com.parse.installation) with the objectId of its row, and saved to the backend by
 * B().
 */
package com.parse;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import bolts.Task;

public class go extends ParseObject {
   private static final String PREFERENCES = "com.parse.installation";
   private static go current;
   private static Context currentContext;

   go() {
      super("_Installation");
   }

   // The installation of this device, read from the device the first time and made there if none
   // is stored.
   public static synchronized go c() {
      Context context = ee.a_3;
      if(current == null || currentContext != context) {
         SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, 0);
         go installation = new go();
         String installationId = preferences.getString("installationId", null);
         if(installationId == null) {
            installationId = UUID.randomUUID().toString();
         }

         // The row saved before, so that B() updates it rather than making a new one.
         String objectId = preferences.getString("objectId", null);
         if(objectId != null) {
            try {
               installation.mergeFromServer(new JSONObject().put("objectId", objectId), false);
            } catch (JSONException e) {
               throw new IllegalStateException(e);
            }
         }

         installation.put("installationId", installationId);
         List<String> channels = new ArrayList<>();
         try {
            JSONArray stored = new JSONArray(preferences.getString("channels", "[]"));
            for(int index = 0; index < stored.length(); index++) {
               channels.add(stored.getString(index));
            }
         } catch (JSONException e) {
            throw new IllegalStateException(e);
         }

         installation.put("channels", channels);
         String deviceToken = preferences.getString("deviceToken", null);
         if(deviceToken != null) {
            installation.put("deviceToken", deviceToken);
            installation.put("pushType", preferences.getString("pushType", null));
            installation.put("appVersion", preferences.getString("appVersion", null));
         }

         current = installation;
         currentContext = context;
         installation.saveToDisk();
      }

      return current;
   }

   // Whether this device has a stored installation.
   static boolean b() {
      return ee.a_3.getSharedPreferences(PREFERENCES, 0).contains("installationId");
   }

   // The push type the GCM token was got for, or null without a token.
   final px g() {
      String pushType = f("pushType");
      return pushType == null ? null : px.valueOf(pushType);
   }

   // The GCM token, or null.
   final String i() {
      return f("deviceToken");
   }

   // Whether the GCM token was got by another version of the app, so it has to be got again.
   final boolean j() {
      return !Objects.equals(appVersion(), f("appVersion"));
   }

   final String getInstallationId() {
      return f("installationId");
   }

   final synchronized List<String> getChannels() {
      List<String> channels = getList("channels");
      return new ArrayList<>(channels);
   }

   final synchronized void addChannel(String channel) {
      List<String> channels = getChannels();
      if(!channels.contains(channel)) {
         channels.add(channel);
         put("channels", channels);
         saveToDisk();
      }
   }

   final synchronized void setDeviceToken(String deviceToken) {
      put("deviceToken", deviceToken);
      put("pushType", px.GCM.name());
      put("appVersion", appVersion());
      saveToDisk();
   }

   // A save keeps the objectId the backend gave the installation.
   @Override
   Task<Void> saveAsync() {
      return super.saveAsync().onSuccess(task -> {
         saveToDisk();
         return null;
      });
   }

   private synchronized void saveToDisk() {
      SharedPreferences.Editor editor = currentContext.getSharedPreferences(PREFERENCES, 0).edit();
      editor.putString("installationId", getInstallationId());
      if(getObjectId() != null) {
         editor.putString("objectId", getObjectId());
      }
      editor.putString("channels", new JSONArray(getChannels()).toString());
      if(i() != null) {
         editor.putString("deviceToken", i());
         editor.putString("pushType", f("pushType"));
         editor.putString("appVersion", f("appVersion"));
      }

      editor.commit();
   }

   private static String appVersion() {
      Context context = ee.a_3;
      try {
         return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
         throw new IllegalStateException(e);
      }
   }
}
