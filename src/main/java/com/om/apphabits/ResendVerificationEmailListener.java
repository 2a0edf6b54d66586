/*
 * Dialog button handler for the "resend" choice. It sends an "email_verification" / "button" /
 * "resend" tracker event, passes the current user's own g() value back into r(), calls B() and
 * dismisses the dialog.
 */
package com.om.apphabits;

import android.content.DialogInterface;

import com.parse.ParseUser;

final class ResendVerificationEmailListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ResendVerificationEmailListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.tracker.a(com.google.analytics.tracking.android.au.a("email_verification", "button", "resend").a());
        ParseUser user = ParseUser.getCurrentUser();
        user.r(user.g());
        user.B();
        dialog.dismiss();
    }
}
