/*
 * Continuation that picks a single user out of a list result.
 */
package com.parse;

import bolts.Continuation;
import bolts.Task;

import java.util.List;

final class CurrentUserFromListContinuation implements Continuation {
   @Override
   public final Object then(Task task) {
      List users = (List)task.getResult();
      // A null list gives null; exactly one element is returned; zero or several give the cast
      // task from ParseObject.n("_currentUser").
      return users != null?(users.size() == 1?Task.forResult(users.get(0)):ParseObject.n("_currentUser").cast()):Task.forResult((Object)null);
   }
}
