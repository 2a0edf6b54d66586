/*
 * Wraps an Android PowerManager wake lock. acquire always returns a wrapper, even when no lock was
 * obtained, and release then does nothing, so callers can pair the two calls without null checks.
 */
package com.parse;

import android.content.Context;
import android.os.PowerManager;

final class ParseWakeLock {
   /**
    * Shared by all callers: after one SecurityException, from a missing WAKE_LOCK permission,
    * every later acquire skips PowerManager and returns an empty wrapper.
    */
   private static volatile boolean wakeLockSupported = true;
   private final PowerManager.WakeLock wakeLock;

   private ParseWakeLock(PowerManager.WakeLock wakeLock) {
      this.wakeLock = wakeLock;
   }

   public static ParseWakeLock acquire(Context context, String tag, long timeout) {
      PowerManager.WakeLock lock = null;
      if(wakeLockSupported) {
         try {
            PowerManager powerManager = (PowerManager)context.getApplicationContext().getSystemService("power");
            if(powerManager != null) {
               // Level 1 is PARTIAL_WAKE_LOCK, which keeps the CPU running while the screen may
               // turn off.
               lock = powerManager.newWakeLock(1, tag);
               if(lock != null) {
                  // Not reference counted, so one release frees the lock.
                  lock.setReferenceCounted(false);
                  // A timeout of 0 holds the lock until release; any other value lets the system
                  // drop it after that many milliseconds.
                  if(timeout == 0L) {
                     lock.acquire();
                  } else {
                     lock.acquire(timeout);
                  }
               }
            }
         } catch (SecurityException e) {
            ee.e("com.parse.ParseWakeLock", "Failed to acquire a PowerManager.WakeLock. This isnecessary for reliable handling of pushes. Please add this to your Manifest.xml: <uses-permission android:name=\"android.permission.WAKE_LOCK\" /> ");
            wakeLockSupported = false;
            lock = null;
         }
      }

      // lock is null when the service is missing, no lock was created or permission failed.
      return new ParseWakeLock(lock);
   }

   public final void release() {
      if(this.wakeLock != null) {
         this.wakeLock.release();
      }

   }
}
