/*
 * Copies Facebook profile values into the current ParseUser once the profile request returns. The
 * name, surname and gender keys are only filled when the user has no value for them and the
 * Facebook value is not "". This keeps existing values from being overwritten. "login_type" is
 * always set to "facebook" before B() and the MessageDialog visibility load.
 */
package com.om.apphabits;

import com.om.apphabits.database.MessageDialog;
import com.parse.ParseUser;

final class FacebookMeCallback implements com.facebook.bg {
    final LoginActivity activity;

    FacebookMeCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(com.facebook.c.j user, com.facebook.bs response) {
        if (null != user) {

            // Each value goes through nullToEmpty and is then compared with "" below.
            String nameFB = AppUtils.nullToEmpty(user.h());
            String lastNameFB = AppUtils.nullToEmpty(user.i());
            String genderFB = AppUtils.nullToEmpty((String) user.e("gender"));
            String emailFB = AppUtils.nullToEmpty((String) user.e("email"));

            ParseUser currentUser = ParseUser.getCurrentUser();
            // Only when g() returns null does the Facebook email go into both r() and b().
            if (currentUser.g() == null) {
                currentUser.r(emailFB);
                currentUser.b(emailFB);
            }

            if (currentUser.m("name") == null && !nameFB.equalsIgnoreCase("")) {
                currentUser.put("name", nameFB);
            }

            if (currentUser.m("surname") == null && !lastNameFB.equalsIgnoreCase("")) {
                currentUser.put("surname", lastNameFB);
            }

            if (currentUser.m("gender") == null && !genderFB.equalsIgnoreCase("")) {
                currentUser.put("gender", genderFB);
            }

            currentUser.put("login_type", "facebook");
            currentUser.B();

            new MessageDialog(activity).loadVisibility();

        } else if (null != response.a()) {
            if (response.a().a() != com.facebook.aq.AUTHENTICATION_RETRY
                    && response.a().a() != com.facebook.aq.AUTHENTICATION_REOPEN_SESSION) {
                String errorMsg = "Some other error: " + response.a().e();
            }
        }
    }
}
