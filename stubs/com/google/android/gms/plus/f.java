/*
 * Stand-in for Google Play services' Plus options (plus.f), read by the app's plus.e when
 * it builds the Plus client: b is the list of visible activity types, empty by default.
 */
package com.google.android.gms.plus;

import java.util.ArrayList;
import java.util.List;

public final class f {
    final List<String> b = new ArrayList<>();

    f(byte unused) {
    }
}
