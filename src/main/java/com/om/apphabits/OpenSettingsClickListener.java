/*
 * On click, opens the settings list screen using the fragment's activity as both context and
 * starter, so the fragment must be attached to an activity.
 */
package com.om.apphabits;

import android.content.Intent;
import android.view.View;

import com.om.apphabits.activity.settings.SettingListActivity;

final class OpenSettingsClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    OpenSettingsClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent(fragment.getActivity(), SettingListActivity.class);
        fragment.getActivity().startActivity(i);
    }
}
