/*
 * Stand-in for the Parse Android SDK's eu: a request to the backend that tells an et listener how
 * it ended. The app's AbstractParseTask extends it; ey is the request the stand-in sends.
 */
package com.parse;

abstract class eu {
   eu() {
   }

   abstract void a(et listener);
}
