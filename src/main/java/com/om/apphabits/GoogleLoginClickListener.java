/*
 * Forwards each click on its view to LoginActivity.googlePlusLogin and does nothing else.
 */
package com.om.apphabits;

import android.view.View;

final class GoogleLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    GoogleLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.googlePlusLogin();
    }
}
