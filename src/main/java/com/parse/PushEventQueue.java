/*
 * Blocking set of pending PushEvents guarded by one ReentrantLock. Producers call addEvent, which
 * wakes every waiter; consumers call waitForEvents or waitForEventsIndefinitely to take the events
 * they ask for. Because events sit in a set, repeated adds before a wait collapse into one. Events
 * a waiter did not ask for stay pending for other callers, and removeEvents discards events
 * without waking anyone.
 */
package com.parse;

import android.os.SystemClock;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

final class PushEventQueue {
   private final Lock lock;
   private final Condition condition;
   /**
    * Events added but not yet consumed; only touched while lock is held.
    */
   private final HashSet pendingEvents;

   PushEventQueue() {
      this.lock = new ReentrantLock();
      this.condition = this.lock.newCondition();
      this.pendingEvents = new HashSet();
   }

   // Waits until one of the given events is pending or the timeout passes; returns and clears the matched events.
   public final Set waitForEvents(long timeout, PushEvent... events) {
      Set empty = Collections.EMPTY_SET;
      HashSet wanted = new HashSet(Arrays.asList(events));
      long start = SystemClock.elapsedRealtime();
      boolean waitForever;
      // Long.MAX_VALUE means no deadline.
      if(timeout == Long.MAX_VALUE) {
         waitForever = true;
      } else {
         waitForever = false;
      }

      lock.lock();

      Set result;
      try {
         while(true) {
            long elapsed = SystemClock.elapsedRealtime() - start;
            // Each pass takes wanted events that are pending and removes them, so each returned
            // event is consumed once.
            result = new HashSet<>(wanted);
            result.retainAll(pendingEvents);
            pendingEvents.removeAll(wanted);
            // Example: timeout 500 ms, 200 ms elapsed, nothing pending: waits up to 300 ms more;
            // at 500 ms returns an empty set.
            if(result.size() != 0 || !waitForever && elapsed >= timeout) {
               break;
            }

            if(waitForever) {
               // Unbounded waits ignore interrupts and return only once a wanted event is pending.
               condition.awaitUninterruptibly();
            } else {
               try {
                  condition.await(timeout - elapsed, TimeUnit.MILLISECONDS);
               } catch (InterruptedException e) {
                  // An interrupt ends a timed wait early and returns the last result, which may be
                  // empty.
                  break;
               }
            }
         }
      } finally {
         lock.unlock();
      }

      return result;
   }

   public final void addEvent(PushEvent event) {
      this.lock.lock();

      try {
         this.pendingEvents.add(event);
         // signalAll wakes every waiter, since waiters may want different events.
         this.condition.signalAll();
      } finally {
         this.lock.unlock();
      }

   }

   public final void removeEvents(PushEvent... events) {
      this.lock.lock();

      try {
         for(PushEvent event : events) {
            this.pendingEvents.remove(event);
         }
      } finally {
         this.lock.unlock();
      }

   }

   public final Set waitForEventsIndefinitely(PushEvent... events) {
      // Long.MAX_VALUE selects the unbounded, uninterruptible wait.
      return this.waitForEvents(9223372036854775807L, events);
   }
}
