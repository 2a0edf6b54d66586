/*
 * Stand-in for Google Play services' API (common.api.c), given to the builder f: it builds the API
 * client (b_2) when the client e connects, from the connection's settings (ClientSettings: the
 * signed-in account and the scopes), the API's options (null when none were given) and the
 * callbacks. The Plus API (plus.d.c) is the app's plus.e.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

public interface c {
    b_2 a(Context context, Looper looper, ClientSettings clientSettings, Object options, g connectionCallbacks, h connectionFailedListener);
}
