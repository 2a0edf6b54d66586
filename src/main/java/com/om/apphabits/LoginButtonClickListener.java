/*
 * Click handler that passes every tap straight to the activity's attemptLogin, with no checks of
 * its own.
 */
package com.om.apphabits;

import android.view.View;

final class LoginButtonClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginButtonClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.attemptLogin();
    }
}
