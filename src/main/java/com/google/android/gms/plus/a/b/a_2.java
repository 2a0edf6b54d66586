/*
 * Extends d with accessors for a string and for an f.
 */
package com.google.android.gms.plus.a.b;

public interface a_2 extends com.google.android.gms.common.data.d {
    String e();

    f f();
}
