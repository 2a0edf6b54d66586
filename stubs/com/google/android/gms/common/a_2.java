/*
 * Stand-in for Google Play services' connection result (common.a_2), handed to the failure
 * listener (common.api.h) when a client (common.api.e) could not connect: c() is the error code,
 * a() tells whether the result has a resolution, and a(activity, requestCode) starts it. The one
 * failure the stand-in reports is SIGN_IN_REQUIRED, whose resolution is the stand-in's account
 * dialog (AccountPicker) on the activity: once the person picked an account there, the client
 * connects with it; when the client has connected meanwhile, there is nothing to show. The
 * resolution starts no activity, so no activity result follows for requestCode.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.e;

public final class a_2 {
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;
    private final e client;

    public a_2(int errorCode, e client) {
        this.errorCode = errorCode;
        this.client = client;
    }

    public final boolean a() {
        return client != null;
    }

    public final void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // A client that has connected since is signed in already: nothing is left to resolve.
        if (!client.c()) {
            AccountPicker.show(activity, client);
        }
    }

    public final int c() {
        return errorCode;
    }
}
