/*
 * Lets callback-style code finish a bolts task; whoever holds the source's task sees the outcome.
 */
package com.parse;

import bolts.TaskCompletionSource;

import org.json.JSONObject;

/**
 * Turns the three et callbacks into outcomes on a single TaskCompletionSource completion.
 */
final class TaskCompletionListener implements et {
   final TaskCompletionSource completion;

   TaskCompletionListener(TaskCompletionSource completion) {
      this.completion = completion;
   }

   @Override
   public final void a() {
      this.completion.setCancelled();
   }

   @Override
   public final void a(Throwable error) {
      // Every error reaches the task wrapped in a ParseException.
      this.completion.setError(new ParseException(error));
   }

   @Override
   public final void a(JSONObject result) {
      // A TaskCompletionSource completes once; bolts rejects a second setResult, setError or
      // setCancelled.
      this.completion.setResult(result);
   }
}
