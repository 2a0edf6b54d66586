/*
 * On tap, sends a "login" / "reset_password" tracker event, toggles the soft keyboard and calls
 * ParseUser.a with the activity's email and a LoginResetPasswordCallback.
 */
package com.om.apphabits;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.parse.ParseUser;

final class ResetPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ResetPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.tracker.a(com.google.analytics.tracking.android.au.a("login", "button", "reset_password").a());
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so a hidden keyboard is shown rather than
        // kept hidden.
        inputManager.toggleSoftInput(0, 0);
        ParseUser.a(activity.email, new LoginResetPasswordCallback(this));
    }
}
