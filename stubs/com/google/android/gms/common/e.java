/*
 * Stand-in for Google Play services' utilities (common.e): a(errorCode, activity) gives the dialog
 * that tells the person about a connection error that has no resolution.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class e {
    private e() {
    }

    public static Dialog a(int errorCode, Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services could not connect (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
