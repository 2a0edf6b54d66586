/*
 * Signals passed through PushEventQueue to drive the push connection.
 */
package com.parse;

enum PushEvent {
   START,
   STOP,
   CONNECTIVITY_CHANGED,
   KEEP_ALIVE_ERROR,
   READ_ERROR;
}
