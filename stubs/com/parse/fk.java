/*
 * Stand-in for the Parse Android SDK's Facebook utilities (com.parse.fk), all static, over the
 * Facebook stand-in (com.facebook): a(appId) initializes them, b() checks that they were
 * initialized, a() is the Facebook session of the last sign-in, a(user) tells whether the user is
 * linked with Facebook. a(permissions, activity) logs in and a(user, permissions, activity) links:
 * both open a session with the Facebook login dialog on the activity (com.facebook.bt.open), whose
 * auth data {"id", "access_token"} go on through the app's CurrentUserEncodeContinuation
 * (log in with them) or CurrentUserDecodeContinuation (link the user with them).
 */
package com.parse;

import android.app.Activity;
import android.content.Intent;

import com.facebook.bt;

import org.json.JSONObject;

import java.util.List;

import bolts.Continuation;
import bolts.Task;

public final class fk {
   private static String applicationId;
   private static bt session;

   private fk() {
   }

   public static void a(String appId) {
      applicationId = appId;
   }

   public static void b() {
      if (applicationId == null) {
         throw new IllegalStateException("You must call fk.a(String) before using the Facebook utilities");
      }
   }

   public static bt a() {
      return session;
   }

   public static boolean a(ParseUser user) {
      return user != null && user.isLinked("facebook");
   }

   @SuppressWarnings("unchecked")
   public static Task<ParseUser> a(List<String> permissions, Activity activity) {
      b();
      FacebookProvider provider = new FacebookProvider(activity);
      return provider.a().onSuccessTask(new CurrentUserEncodeContinuation(provider));
   }

   @SuppressWarnings("unchecked")
   public static Task<Void> a(ParseUser user, List<String> permissions, Activity activity) {
      b();
      FacebookProvider provider = new FacebookProvider(activity);
      return provider.a().onSuccessTask(new CurrentUserDecodeContinuation(user, provider));
   }

   /*
    * Finishes a Facebook authentication from an activity result. The stand-in's authentication ends
    * in its own dialog (bt.open) and starts no activity, so no result is ever waiting here.
    */
   public static void a(int requestCode, int resultCode, Intent data) {
   }

   /*
    * The Facebook auth provider: authenticates by opening a session on the activity and answers
    * the session's auth data.
    */
   static final class FacebookProvider extends es {
      private final Activity activity;

      FacebookProvider(Activity activity) {
         this.activity = activity;
      }

      @Override
      public final String c() {
         return "facebook";
      }

      @Override
      public final Task<JSONObject> a() {
         return bt.open(this.activity).onSuccess(new Continuation<bt, JSONObject>() {
            @Override
            public JSONObject then(Task<bt> task) throws Exception {
               bt opened = task.getResult();
               session = opened;
               JSONObject authData = new JSONObject();
               authData.put("id", opened.getUser().e("id"));
               authData.put("access_token", opened.getAccessToken());
               return authData;
            }
         });
      }
   }
}
