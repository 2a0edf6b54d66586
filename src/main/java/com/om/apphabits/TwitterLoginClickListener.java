/*
 * On tap, sends a "login" / "sign_in_twitter" tracker event, shows progress, prepares ml with the
 * activity and starts a login for the "twitter" type. TwitterLoginCallback handles the result.
 */
package com.om.apphabits;

import android.view.View;

import com.parse.ml;
import com.parse.ParseUser;

final class TwitterLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    TwitterLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.tracker.a(com.google.analytics.tracking.android.au.a("login", "button", "sign_in_twitter").a());
        activity.showProgress(true);
        // The callback is built first but handed over only in the final call, after the ml calls.
        TwitterLoginCallback callback = new TwitterLoginCallback(this);
        // set up the Twitter auth provider for this activity before logging in
        ml.c();
        ml.a().a(activity);
        ml.a();
        com.parse.ee.a(ParseUser.u("twitter"), callback, true);
    }
}
