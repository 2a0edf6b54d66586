/*
 * Stand-in for the Facebook Android SDK's request callback (com.facebook.bg): told the graph user
 * that a "me" request answered with, or null and the response that carries the error.
 */
package com.facebook;

public interface bg {
    void a(com.facebook.c.j user, bs response);
}
