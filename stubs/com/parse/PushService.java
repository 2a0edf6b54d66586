/*
 * Stand-in for the Parse Android SDK's PushService: a(Context, Class) sets the activity a push opens,
 * a(Context, String, Class) subscribes the installation (go) to a channel. The service runs the
 * GCM registration where the push type is GCM, and otherwise the socket connection oe to the push
 * server (see oe for its address and line protocol). Each push is broadcast to the app (action
 * com.parse.push.RECEIVE, extras com.parse.Channel and com.parse.Data); a push with an "alert" also
 * shows a notification that opens the channel's activity.
 */
package com.parse;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import org.json.JSONObject;

import bolts.Task;

public final class PushService extends Service {
   private static final String PREFERENCES = "com.parse.push";
   private static final String NOTIFICATION_CHANNEL = "com.parse.push";
   private oe connection;

   // Sets the activity that a push on a channel without its own activity opens.
   public static void a(Context context, Class activityClass) {
      context.getSharedPreferences(PREFERENCES, 0).edit().putString("callback", activityClass.getName()).commit();
      context.startService(new Intent(context, PushService.class));
   }

   // Subscribes the installation to the channel; a push on it opens the activity.
   public static void a(Context context, String channel, Class activityClass) {
      go.c().addChannel(channel);
      context.getSharedPreferences(PREFERENCES, 0).edit().putString("callback." + channel, activityClass.getName()).commit();
      context.startService(new Intent(context, PushService.class));
   }

   @Override
   public final void onCreate() {
      super.onCreate();
      synchronized(PushService.class) {
         if(s.a == null) {
            s.a = new GcmRegistrar(getApplicationContext());
         }
      }

      Task.callInBackground(new GcmRegistrationCallable());
      if(ab.g() != px.GCM) {
         this.connection = new oe(this);
      }
   }

   @Override
   public final int onStartCommand(Intent intent, int flags, int startId) {
      if(this.connection != null) {
         this.connection.start();
         this.connection.updateSubscriptions();
      }

      return START_STICKY;
   }

   @Override
   public final void onDestroy() {
      if(this.connection != null) {
         this.connection.stop();
      }

      super.onDestroy();
   }

   @Override
   public final IBinder onBind(Intent intent) {
      return null;
   }

   // Shows a push that has an "alert" as a notification opening the channel's activity.
   static void showNotification(Context context, String channel, JSONObject data) {
      SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, 0);
      String activityName = preferences.getString("callback." + channel, preferences.getString("callback", null));
      String alert = data.optString("alert", null);
      if(activityName == null || alert == null || alert.length() == 0) {
         return;
      }

      Intent open = new Intent();
      open.setClassName(context, activityName);
      open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      open.putExtra("com.parse.Channel", channel);
      open.putExtra("com.parse.Data", data.toString());
      int id = (int)System.currentTimeMillis();
      PendingIntent contentIntent = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE);
      NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      Notification.Builder builder;
      if(Build.VERSION.SDK_INT >= 26) {
         manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
         builder = new Notification.Builder(context, NOTIFICATION_CHANNEL);
      } else {
         builder = new Notification.Builder(context);
      }

      String title = data.optString("title", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
      builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText(alert).setContentIntent(contentIntent).setAutoCancel(true);
      manager.notify(id, builder.build());
   }
}
