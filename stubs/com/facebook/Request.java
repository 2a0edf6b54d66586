/*
 * Stand-in for the Facebook Android SDK's Request, for the one request the app makes: the "me"
 * request of a session (a(session, callback)), run by h(). The stand-in's service answers it from
 * the session: the profile the person gave when the session was opened (bt), or, when the session
 * is missing or not open, an error asking to open it again. The callback is called before h()
 * returns, on the calling thread.
 */
package com.facebook;

public class Request {
    private final bt session;
    private final bg callback;

    private Request(bt session, bg callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request a(bt session, bg callback) {
        return new Request(session, callback);
    }

    public final void h() {
        if (session != null && session.a()) {
            callback.a(session.getUser(), new bs(null));
        } else {
            callback.a(null, new bs(new RequestError(aq.AUTHENTICATION_REOPEN_SESSION,
                    "The session is not open")));
        }
    }
}
