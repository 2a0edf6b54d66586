/*
 * Stand-in for Google Play services' client (common.api.e), built by f. Google's services can't be
 * had here; the client connects with the account the person picked in the stand-in's account
 * dialog (common.AccountPicker). a() connects: until an account has been picked it fails, as the
 * real service does for a sign-in that is required, telling the failure listener a result
 * (common.a_2) whose resolution shows the account dialog; with an account it builds each API's
 * client (c.a, e.g. the app's plus.e) from the account and scopes, connects them and
 * calls the connection callback. b() disconnects (the account is kept for the next a()), c() tells
 * whether it is connected, d() whether it is connecting. Everything runs on the calling thread.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.a_2;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class e {
    private final Context context;
    private final g connectionCallbacks;
    private final h connectionFailedListener;
    private final List<c> apis;
    private final List<String> scopes;
    private final Map<c, b_2> clients = new HashMap<>();
    private String accountName;
    private boolean connecting;
    private boolean connected;

    e(Context context, g connectionCallbacks, h connectionFailedListener, List<c> apis, List<String> scopes) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
        this.apis = new ArrayList<>(apis);
        this.scopes = new ArrayList<>(scopes);
    }

    public final void a() {
        if (connected || connecting) {
            return;
        }
        if (accountName == null) {
            if (connectionFailedListener != null) {
                connectionFailedListener.a(new a_2(a_2.SIGN_IN_REQUIRED, this));
            }
            return;
        }
        connecting = true;
        ClientSettings settings = new ClientSettings(accountName, scopes);
        for (c api : apis) {
            b_2 client = api.a(context, context.getMainLooper(), settings, null, connectionCallbacks, connectionFailedListener);
            client.a();
            clients.put(api, client);
        }
        connecting = false;
        connected = true;
        if (connectionCallbacks != null) {
            connectionCallbacks.a((Bundle) null);
        }
    }

    public final void b() {
        for (b_2 client : clients.values()) {
            client.b();
        }
        clients.clear();
        connected = false;
    }

    public final boolean c() {
        return connected;
    }

    public final boolean d() {
        return connecting;
    }

    // Connects with the account the person picked (the resolution of a sign-in that is required).
    public final void signIn(String accountName) {
        this.accountName = accountName;
        a();
    }

    // The connected client of an API, or null when not connected.
    public final b_2 getClient(c api) {
        return clients.get(api);
    }
}
