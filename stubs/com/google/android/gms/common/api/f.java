/*
 * Stand-in for Google Play services' client builder (common.api.f): new f(context) takes the
 * connection callbacks (a(g)), the failure listener (a(h)), the APIs (a(c)) and the scopes
 * (a(String)) and builds the client (a()).
 */
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class f {
    private final Context context;
    private g connectionCallbacks;
    private h connectionFailedListener;
    private final List<c> apis = new ArrayList<>();
    private final List<String> scopes = new ArrayList<>();

    public f(Context context) {
        this.context = context;
    }

    public final f a(g connectionCallbacks) {
        this.connectionCallbacks = connectionCallbacks;
        return this;
    }

    public final f a(h connectionFailedListener) {
        this.connectionFailedListener = connectionFailedListener;
        return this;
    }

    public final f a(c api) {
        apis.add(api);
        return this;
    }

    public final f a(String scope) {
        scopes.add(scope);
        return this;
    }

    public final e a() {
        return new e(context, connectionCallbacks, connectionFailedListener, apis, scopes);
    }
}
