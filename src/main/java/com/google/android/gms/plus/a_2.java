/*
 * Declares one operation that maps a client object to a string.
 */
package com.google.android.gms.plus;

public interface a_2 {
    String a(com.google.android.gms.common.api.e client);
}
