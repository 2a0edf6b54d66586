/*
 * Extends d with a single accessor that returns a string.
 */
package com.google.android.gms.plus.a.b;

public interface f extends com.google.android.gms.common.data.d {
    String e();
}
