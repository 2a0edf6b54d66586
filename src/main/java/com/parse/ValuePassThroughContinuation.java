/*
 * Continuation run after saveCurrentUser that ignores that save's outcome, even a fault, and
 * returns the task that SaveDirtyContinuation was given.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

final class ValuePassThroughContinuation implements Continuation {
   final SaveDirtyContinuation parent;
   final Task task;

   ValuePassThroughContinuation(SaveDirtyContinuation parent, Task task) {
      this.parent = parent;
      this.task = task;
   }

   @Override
   public final Object then(Task ignored) {
      return this.task;
   }
}
