/*
 * On click, passes the cloud function name countUsers and an empty parameter map to ParseCloud.a,
 * together with a new CountUsersCallback that keeps this listener.
 */
package com.om.apphabits;

import android.view.View;

import com.parse.ParseCloud;

import java.util.HashMap;

final class CountUsersClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    CountUsersClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Call our cloud
        ParseCloud.a("countUsers", new HashMap(), new CountUsersCallback(this));
    }
}
