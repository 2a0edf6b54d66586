/*
 * Stand-in for the Facebook Android SDK's request error, as reached through bs.a(): its category
 * (a()) and its message (e()).
 */
package com.facebook;

public final class RequestError {
    private final aq category;
    private final String message;

    RequestError(aq category, String message) {
        this.category = category;
        this.message = message;
    }

    public final aq a() {
        return category;
    }

    public final String e() {
        return message;
    }
}
