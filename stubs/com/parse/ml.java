/*
 * Stand-in for the Parse Android SDK's Twitter utilities (com.parse.ml), all static. Twitter itself
 * can't be had here. The app initializes them inline: it writes its consumer key and secret into
 * the config b() (fields a and b), registers the provider a() with ParseUser.a(es) and sets the
 * flag a; c() checks that flag. Before a sign-in the caller hands the provider its activity
 * (a().a(activity)); ParseUser.u("twitter") (log in) and user.v("twitter") (link) then run the
 * provider's a(): it shows the stand-in's Twitter dialog on that activity, where the person types
 * the screen name they sign in with. OK gives the auth data {"id", "screen_name"} (the id is the
 * screen name in lower case, so the same screen name is the same account again) and puts the
 * screen name in b().f; Cancel or Back cancels the task, and OK without a screen name fails it.
 * a(user) tells whether the user is linked with Twitter.
 *
 * The dialog's field carries the tag "screen_name", so a test can find it with findViewWithTag,
 * fill it and press the positive button.
 */
package com.parse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import org.json.JSONObject;

import java.util.Locale;

import bolts.Task;
import bolts.TaskCompletionSource;

public final class ml {
   public static boolean a;
   private static TwitterProvider provider;
   private static TwitterConfig config;

   private ml() {
   }

   public static synchronized TwitterProvider a() {
      if (provider == null) {
         provider = new TwitterProvider();
      }
      return provider;
   }

   public static synchronized TwitterConfig b() {
      if (config == null) {
         config = new TwitterConfig();
      }
      return config;
   }

   public static void c() {
      if (!a) {
         throw new IllegalStateException("The Twitter utilities must be initialized before use");
      }
   }

   public static boolean a(ParseUser user) {
      return user != null && user.isLinked("twitter");
   }

   /*
    * The app's Twitter settings and the signed-in account: a consumer key, b consumer secret,
    * f the screen name of the last sign-in.
    */
   public static final class TwitterConfig {
      public String a;
      public String b;
      public String f;

      TwitterConfig() {
      }
   }

   /*
    * The Twitter auth provider: a(context) sets the activity its dialog is shown on.
    */
   public static final class TwitterProvider extends es {
      private Context context;

      TwitterProvider() {
      }

      public final synchronized void a(Context context) {
         this.context = context;
      }

      @Override
      public final String c() {
         return "twitter";
      }

      @Override
      public final Task<JSONObject> a() {
         final TaskCompletionSource<JSONObject> source = new TaskCompletionSource<>();
         final Activity activity;
         synchronized (this) {
            activity = (Activity) this.context;
         }
         activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               final EditText screenName = new EditText(activity);
               screenName.setTag("screen_name");
               screenName.setHint("Screen name");
               new AlertDialog.Builder(activity)
                     .setTitle("Sign in with Twitter")
                     .setView(screenName)
                     .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                           String name = screenName.getText().toString().trim();
                           if (name.length() == 0) {
                              source.trySetError(new IllegalArgumentException("No Twitter account was given"));
                              return;
                           }
                           try {
                              JSONObject authData = new JSONObject();
                              authData.put("id", name.toLowerCase(Locale.US));
                              authData.put("screen_name", name);
                              b().f = name;
                              source.trySetResult(authData);
                           } catch (Exception e) {
                              source.trySetError(e);
                           }
                        }
                     })
                     .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                           source.trySetCancelled();
                        }
                     })
                     .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                           source.trySetCancelled();
                        }
                     })
                     .show();
            }
         });
         return source.getTask();
      }
   }
}
