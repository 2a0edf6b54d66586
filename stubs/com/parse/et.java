/*
 * Stand-in for the Parse Android SDK's et: the listener a request to the backend (eu) reports its
 * outcome to. The app's TaskCompletionListener implements it.
 */
package com.parse;

import org.json.JSONObject;

interface et {
   void a();

   void a(Throwable error);

   void a(JSONObject result);
}
