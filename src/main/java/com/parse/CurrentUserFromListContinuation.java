package com.parse;

import a.g;

import java.util.List;

/**
 * A null list gives null and exactly one entry gives that entry; any other size goes through
 * ParseObject.n.
 */
final class CurrentUserFromListContinuation implements g {
   @Override
   public final Object a(a.h task) {
      List users = (List)task.d();
      return users != null?(users.size() == 1?a.h.a(users.get(0)):ParseObject.n("_currentUser").h()):a.h.a((Object)null);
   }
}
