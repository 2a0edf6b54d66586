/*
 * Continuation that, while holding the user's e lock, updates owner.a_3 and then chains
 * ParseUser.saveUserAfter on the incoming task, returning that task. The lock covers both the
 * update and the chaining.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

final class SaveSessionContinuation implements Continuation {
   final mw owner;

   SaveSessionContinuation(mw owner) {
      this.owner = owner;
   }

   private Task saveSession(Task task) {
      try {
         Task result;
         synchronized(this.owner.a_3.e) {
            // R() runs before the new entry is added to j and k.
            this.owner.a_3.R();
            // Puts owner.c under key owner.b in j and records the key in k, as
            // UserFieldUpdateCallable does for its field.
            this.owner.a_3.j.put(this.owner.b, this.owner.c);
            this.owner.a_3.k.add(this.owner.b);
            result = ParseUser.saveUserAfter(this.owner.a_3, task);
         }
         return result;
      } catch (Throwable e) {
         // Thrown errors leave unchanged, so bolts faults the returned task with them.
         throw sneakyThrow(e);
      }
   }

   @Override
   public final Object then(Task task) {
      return this.saveSession(task);
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
