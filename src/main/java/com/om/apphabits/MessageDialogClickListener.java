/*
 * On click, builds a new MessageDialog on the fragment's activity and shows it, so every click
 * opens a fresh dialog.
 */
package com.om.apphabits;

import android.view.View;

import com.om.apphabits.database.MessageDialog;

final class MessageDialogClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    MessageDialogClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        new MessageDialog(fragment.getActivity()).show();
    }
}
