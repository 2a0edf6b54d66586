/*
 * Stand-in for the Parse Android SDK's push type: GCM where Google's push service is on the device,
 * otherwise the SDK's own socket connection to the push server.
 */
package com.parse;

enum px {
   GCM,
   SOCKET;
}
