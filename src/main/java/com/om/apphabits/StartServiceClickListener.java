/*
 * On click, starts ServiceStore with an explicit intent from the clicked view's context; if the
 * service is already running, Android delivers the intent to it again.
 */
package com.om.apphabits;

import android.content.Intent;
import android.view.View;

import com.om.apphabits.services.ServiceStore;

final class StartServiceClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    StartServiceClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent general = new Intent(v.getContext(), ServiceStore.class);
        v.getContext().startService(general);
    }
}
