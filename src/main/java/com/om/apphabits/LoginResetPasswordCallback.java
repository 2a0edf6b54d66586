/*
 * Handles the outcome of the reset-password call, where a null ParseException means success: only
 * then does the login screen's description show the reset text followed by the activity's email.
 */
package com.om.apphabits;

import android.widget.TextView;

import com.parse.ParseException;
import com.parse.py;

final class LoginResetPasswordCallback extends py {
    final ResetPasswordClickListener clickListener;

    LoginResetPasswordCallback(ResetPasswordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void a(ParseException e) {
        if (e == null) {
            TextView tv = (TextView) clickListener.activity.findViewById(R.id.login_description);
            // The email shown is the activity's field, which holds the address the reset was sent
            // for.
            String text = clickListener.activity.getString(R.string.reset_password_description) + " " + clickListener.activity.email;
            tv.setText(text);
        } else {
            String errorMsg = "Reset Password Error: " + e.toString();
        }
    }
}
