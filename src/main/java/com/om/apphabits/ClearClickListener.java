/*
 * On click, asks the shared CloudSync instance to update its day book, with no arguments and no
 * feedback to the user.
 */
package com.om.apphabits;

import android.view.View;

import com.om.apphabits.database.CloudSync;

final class ClearClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    ClearClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CloudSync.getInstance().updateDayBook();
    }
}
