/*
 * Stand-in for the Facebook Android SDK's error category (com.facebook.aq): what a caller should do
 * about a failed request. Only the categories the app compares against are here.
 */
package com.facebook;

public enum aq {
    AUTHENTICATION_RETRY,
    AUTHENTICATION_REOPEN_SESSION
}
