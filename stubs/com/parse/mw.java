/*
 * Stand-in for the Parse Android SDK's mw: what the app's SaveSessionContinuation stages on
 * a user before saving it: the user (a_3), an auth type (b) and its auth data, or JSONObject.NULL to
 * unlink (c).
 */
package com.parse;

final class mw {
   final ParseUser a_3;
   final String b;
   final Object c;

   mw(ParseUser user, String authType, Object authData) {
      this.a_3 = user;
      this.b = authType;
      this.c = authData;
   }
}
