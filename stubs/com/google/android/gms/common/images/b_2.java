/*
 * Stand-in for Google Play services' image loader type (common.images.b_2), the type of the first
 * commit's ImageManager.imageLoader field; nothing calls a member of it.
 */
package com.google.android.gms.common.images;

public final class b_2 {
    private b_2() {
    }
}
