/*
 * Opens AccountActivity when the drawer's profile image is clicked, after sending a tracker event
 * built from "main", "image_profile" and "account", and fades between the screens.
 */
package com.om.apphabits;

import android.content.Intent;
import android.view.View;

final class DrawerProfileImageClickListener implements View.OnClickListener {
    final MainActivity activity;

    DrawerProfileImageClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        activity.tracker.a(com.google.analytics.tracking.android.au.a("main", "image_profile", "account").a());
        final Intent intent = new Intent(activity, AccountActivity.class);
        // Request code 1 ties Account's result to MainActivity; after a log-out there, the tests
        // pass that result back and see the main screen finish.
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }
}
