package com.om.apphabits;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * OK of the usage-statistics dialog: opens the system screen where the user grants usage access.
 */
final class LollipopDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    LollipopDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        dialog.dismiss();
    }
}
