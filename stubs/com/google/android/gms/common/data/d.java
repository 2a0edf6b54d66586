/*
 * Stand-in for Google Play services' data object type (common.data.d), which the Plus person and
 * image types (plus.a.b.a_2, plus.a.b.f) extend; no member of its own is called.
 */
package com.google.android.gms.common.data;

public interface d {
}
