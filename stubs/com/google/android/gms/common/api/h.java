/*
 * Stand-in for Google Play services' connection failure listener (common.api.h): told the result
 * (common.a_2) of a connection that failed.
 */
package com.google.android.gms.common.api;

public interface h {
    void a(com.google.android.gms.common.a_2 result);
}
