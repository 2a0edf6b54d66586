/*
 * Stand-in for the Facebook Android SDK's session (com.facebook.bt). Facebook itself can't be had
 * here: a session is opened by open(activity), which shows the stand-in's login dialog
 * on the activity, where the person types the account they log in with (e-mail) and the profile
 * the service holds for it (first name, last name, gender). OK opens the session: it gets a fresh
 * access token and the typed profile, which its "me" request (Request) answers with; Cancel or Back
 * cancels the task, and OK without an e-mail fails it. The account id is the e-mail in lower case,
 * so the same e-mail is the same account again. a() tells whether the session is open.
 *
 * The dialog's fields carry the tags "email", "first_name", "last_name" and "gender", so a test can
 * find them with findViewWithTag, fill them and press the positive button.
 */
package com.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.c.j;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import bolts.Task;
import bolts.TaskCompletionSource;

public class bt {
    private final j user;
    private final String accessToken;

    private bt(j user, String accessToken) {
        this.user = user;
        this.accessToken = accessToken;
    }

    public final boolean a() {
        return accessToken != null;
    }

    public final j getUser() {
        return user;
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public static Task<bt> open(final Activity activity) {
        final TaskCompletionSource<bt> source = new TaskCompletionSource<>();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout form = new LinearLayout(activity);
                form.setOrientation(LinearLayout.VERTICAL);
                final EditText email = addField(activity, form, "email", "E-mail");
                final EditText firstName = addField(activity, form, "first_name", "First name");
                final EditText lastName = addField(activity, form, "last_name", "Last name");
                final EditText gender = addField(activity, form, "gender", "Gender");
                new AlertDialog.Builder(activity)
                        .setTitle("Log in to Facebook")
                        .setView(form)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String address = email.getText().toString().trim();
                                if (address.length() == 0) {
                                    source.trySetError(new IllegalArgumentException("No Facebook account was given"));
                                    return;
                                }
                                Map<String, Object> profile = new HashMap<>();
                                profile.put("id", address.toLowerCase(Locale.US));
                                profile.put("email", address);
                                putIfGiven(profile, "first_name", firstName);
                                putIfGiven(profile, "last_name", lastName);
                                putIfGiven(profile, "gender", gender);
                                source.trySetResult(new bt(new j(profile), UUID.randomUUID().toString()));
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                source.trySetCancelled();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                source.trySetCancelled();
                            }
                        })
                        .show();
            }
        });
        return source.getTask();
    }

    private static EditText addField(Activity activity, LinearLayout form, String tag, String hint) {
        EditText field = new EditText(activity);
        field.setTag(tag);
        field.setHint(hint);
        form.addView(field);
        return field;
    }

    private static void putIfGiven(Map<String, Object> profile, String name, EditText field) {
        String value = field.getText().toString().trim();
        if (value.length() > 0) {
            profile.put(name, value);
        }
    }
}
