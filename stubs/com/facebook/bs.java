/*
 * Stand-in for the Facebook Android SDK's request response (com.facebook.bs): a() is the error of
 * the request, or null when it succeeded.
 */
package com.facebook;

public final class bs {
    private final RequestError error;

    bs(RequestError error) {
        this.error = error;
    }

    public final RequestError a() {
        return error;
    }
}
