/*
 * Stand-in for Google Play services' Plus common extras (plus.internal.PlusCommonExtras), passed by
 * the app's plus.e into the Plus client's settings (plus.internal.h); nothing reads them.
 */
package com.google.android.gms.plus.internal;

public final class PlusCommonExtras {
    public PlusCommonExtras() {
    }
}
