package com.parse;

import org.json.JSONObject;

/**
 * Turns the three et callbacks into outcomes on a single a.t completion.
 */
final class TaskCompletionListener implements et {
   final a.t completion;

   TaskCompletionListener(a.t completion) {
      this.completion = completion;
   }

   @Override
   public final void a() {
      this.completion.b();
   }

   @Override
   public final void a(Throwable error) {
      // Any Throwable is wrapped in a ParseException before it is reported.
      this.completion.b(new ParseException(error));
   }

   @Override
   public final void a(JSONObject result) {
      this.completion.b(result);
   }
}
