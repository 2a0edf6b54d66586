/*
 * Stand-in for the Parse Android SDK's Parse class (ee), written from its callers: a(Context, app
 * id, client key) initializes it (the backend is LocalBackend, inside the app's process, which
 * needs no keys), a_3 is the application Context, e(tag, message) logs an error, and the
 * a(task, callback, ...) helpers call a callback on the main thread once a task has finished.
 */
package com.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import bolts.Task;

public class ee {
   public static Context a_3;

   public static void a(Context context, String applicationId, String clientKey) {
      Context application = context.getApplicationContext();
      a_3 = application != null?application:context;
      // A new start of the app: the current user is read again from the device.
      ParseUser.clearCurrentUser();
   }

   public static void e(String tag, String message) {
      Log.e(tag, message);
   }

   // Calls back with the signed-in user, or with null and the error. A cancelled task calls back
   // only when reportCancellation is set.
   public static void a(Task<? extends ParseUser> task, final aa callback, final boolean reportCancellation) {
      task.continueWith(done -> {
         if(done.isCancelled() && !reportCancellation) {
            return null;
         }
         final ParseException error = errorOf(done);
         final ParseUser user = error == null?done.getResult():null;
         runOnMainThread(() -> callback.a(user, error));
         return null;
      });
   }

   public static void a(Task<?> task, final pz callback, final boolean reportCancellation) {
      task.continueWith(done -> {
         if(done.isCancelled() && !reportCancellation) {
            return null;
         }
         final ParseException error = errorOf(done);
         runOnMainThread(() -> callback.a(error));
         return null;
      });
   }

   public static void a(Task<?> task, pz callback) {
      a(task, callback, false);
   }

   // The failure of a finished task as a ParseException, or null when it succeeded.
   static ParseException errorOf(Task<?> task) {
      if(task.isCancelled()) {
         return new ParseException(ParseException.OTHER_CAUSE, "the operation was cancelled");
      } else if(task.isFaulted()) {
         Exception error = task.getError();
         return error instanceof ParseException?(ParseException)error:new ParseException(error);
      }
      return null;
   }

   static void runOnMainThread(Runnable runnable) {
      new Handler(Looper.getMainLooper()).post(runnable);
   }
}
