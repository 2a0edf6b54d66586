package com.parse;

import a.g;

/**
 * Ignores its input and returns the task captured at construction.
 */
final class ValuePassThroughContinuation implements g {
   final SaveDirtyContinuation parent;
   final a.h task;

   ValuePassThroughContinuation(SaveDirtyContinuation parent, a.h task) {
      this.parent = parent;
      this.task = task;
   }

   @Override
   public final Object a(a.h ignored) {
      return this.task;
   }
}
