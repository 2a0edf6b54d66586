/*
 * Stand-in for Google's account sign-in on the device: show(activity, client) shows a dialog on
 * the activity where the person types the Google account they sign in with (its e-mail) and the
 * profile the service holds for it: the name and, if there is one, the address of a photo. OK
 * records the account's profile here, for this run of the app, and connects the client with the
 * account (common.api.e.signIn); OK without an e-mail, Cancel and Back leave the client
 * unconnected. profile(account) is what the service answers for a recorded account (plus.internal.g
 * reads it when it connects).
 *
 * The dialog's fields carry the tags "email", "name" and "photo", so a test can find them with
 * findViewWithTag, fill them and press the positive button.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.e;

import java.util.HashMap;
import java.util.Map;

public final class AccountPicker {
    // Name and photo address by account e-mail.
    private static final Map<String, String[]> profiles = new HashMap<>();

    private AccountPicker() {
    }

    public static void show(final Activity activity, final e client) {
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText email = addField(activity, form, "email", "Account e-mail");
        final EditText name = addField(activity, form, "name", "Name");
        final EditText photo = addField(activity, form, "photo", "Photo address (optional)");
        new AlertDialog.Builder(activity)
                .setTitle("Choose a Google account")
                .setView(form)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String account = email.getText().toString().trim();
                        if (account.length() == 0) {
                            return;
                        }
                        synchronized (profiles) {
                            profiles.put(account, new String[] {name.getText().toString().trim(), photo.getText().toString().trim()});
                        }
                        client.signIn(account);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    // The recorded name and photo address of an account, or null for an account never picked.
    public static String[] profile(String account) {
        synchronized (profiles) {
            return profiles.get(account);
        }
    }

    private static EditText addField(Activity activity, LinearLayout form, String tag, String hint) {
        EditText field = new EditText(activity);
        field.setTag(tag);
        field.setHint(hint);
        form.addView(field);
        return field;
    }
}
