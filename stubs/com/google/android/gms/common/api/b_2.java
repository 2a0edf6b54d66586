/*
 * Stand-in for Google Play services' API client (common.api.b_2): the connection to one API (such
 * as Plus, plus.internal.g) that the client e holds while it is connected. a() connects, b()
 * disconnects, c() tells whether it is connected.
 */
package com.google.android.gms.common.api;

public interface b_2 {
    void a();

    void b();

    boolean c();
}
