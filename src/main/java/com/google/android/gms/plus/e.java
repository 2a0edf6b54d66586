/*
 * Builds a g client from the context, looper, settings, option object and the two callback
 * objects. When no options are given it uses a default f. It then packs these values into an h and
 * passes that to g: values read from clientSettings.a, the list options.b, an empty array, the
 * calling package name twice, and fresh PlusCommonExtras.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.plus.internal.PlusCommonExtras;

final class e implements com.google.android.gms.common.api.c {
    @Override
    public final com.google.android.gms.common.api.b_2 a(Context context, Looper looper, ClientSettings clientSettings, Object optionsObject, com.google.android.gms.common.api.g connectionCallbacks, com.google.android.gms.common.api.h connectionFailedListener) {
        // The cast assumes callers pass an f or null; any other type throws ClassCastException.
        f options = (f) optionsObject;
        if (options == null) {
            options = new f((byte) 0);
        }
        return new com.google.android.gms.plus.internal.g(context, looper, connectionCallbacks, connectionFailedListener, new com.google.android.gms.plus.internal.h(clientSettings.a.b(), (String[]) clientSettings.a.e().toArray(new String[0]), (String[]) options.b.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), new PlusCommonExtras()));
    }
}
