/*
 * Stand-in for Google Play services' image cache type (internal.ak), the type of the first
 * commit's ImageManager.cache field; nothing calls a member of it.
 */
package com.google.android.gms.internal;

public final class ak {
    private ak() {
    }
}
