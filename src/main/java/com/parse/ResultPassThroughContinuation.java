package com.parse;

import a.g;

import org.json.JSONObject;

/**
 * Ignores the task it is given and returns the JSON captured by the parent.
 */
final class ResultPassThroughContinuation implements g {
   final ResultDecodeContinuation parent;
   final JSONObject result;

   ResultPassThroughContinuation(ResultDecodeContinuation parent, JSONObject result) {
      this.parent = parent;
      this.result = result;
   }

   @Override
   public final Object a(a.h task) {
      return this.result;
   }
}
