/*
 * Stand-in for Google Play services' Plus people API (the type of plus.d.g): a(client) is the
 * signed-in person of a connected client.
 */
package com.google.android.gms.plus;

public interface People {
    com.google.android.gms.plus.a.b.a_2 a(com.google.android.gms.common.api.e client);
}
