/*
 * Dialog button handler that sends an "email_verification" / "button" / "ok" event through the
 * activity's tracker and then dismisses the dialog.
 */
package com.om.apphabits;

import android.content.DialogInterface;

final class EmailVerificationDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    EmailVerificationDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.tracker.a(com.google.analytics.tracking.android.au.a("email_verification", "button", "ok").a());
        dialog.dismiss();
    }
}
