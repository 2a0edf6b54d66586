/*
 * On tap, sends a "login" / "sign_in_facebook" tracker event, shows progress and starts a Facebook
 * login. FacebookLoginCallback gets the result.
 */
package com.om.apphabits;

import android.view.View;

import com.parse.fk;

import java.util.Arrays;
import java.util.List;

final class FacebookLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    FacebookLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.tracker.a(com.google.analytics.tracking.android.au.a("login", "button", "sign_in_facebook").a());
        activity.showProgress(true);
        // Only the "email" permission is requested.
        List<String> permissions = Arrays.asList("email");
        com.parse.ee.a(fk.a(permissions, activity), new FacebookLoginCallback(this), true);
    }
}
