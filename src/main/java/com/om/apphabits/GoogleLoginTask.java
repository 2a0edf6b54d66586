package com.om.apphabits;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Base64;

import com.om.apphabits.database.MessageDialog;
import com.parse.ew;
import com.parse.fj;
import com.parse.hc;
import com.parse.jv;
import com.parse.mm;

import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

final class GoogleLoginTask extends AsyncTask<Void, Void, Boolean> {
    final LoginActivity activity;

    GoogleLoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    private Boolean signInWithGoogle() {

        Boolean authenticated = false;
        String userId = "";
        String profileImage = "";
        String emailAddress = "";

        String message;
        try {

            if (com.google.android.gms.plus.d.g.a(activity.googleApiClient) != null) {

                com.google.android.gms.plus.a.b.a_2 data = com.google.android.gms.plus.d.g.a(activity.googleApiClient);
                userId = data.e();
                profileImage = data.f().e();
                emailAddress = com.google.android.gms.plus.d.h.a(activity.googleApiClient);
                String name = userId;

                message = "Name: " + name + ", email: " + emailAddress + ", Image: " + profileImage;
            }

        } catch (Exception e) {
            e.printStackTrace();
            message = "GetGoogleData exception: " + e.getMessage();
            return false;
        }

        if (!emailAddress.equalsIgnoreCase("")) {
            jv query = mm.O();
            query.a("email", emailAddress);

            mm lfExistingUser = null;
            try {
                lfExistingUser = ((mm) query.b()).l();
            } catch (fj pe) {
                pe.printStackTrace();
                message = "GetGoogleData existing user: " + pe.getMessage();
            }

            //User not found, signing up
            if (lfExistingUser == null) {

                //signing-up
                if (mm.i() != null) {
                    mm.k();
                }

                mm lfUser = new mm();
                lfUser.r(emailAddress);
                lfUser.b(emailAddress);
                lfUser.q(Base64.encodeToString(UUID.randomUUID().toString().getBytes(), android.util.Base64.DEFAULT));
                lfUser.a("name", (Object) userId);

                //setting properties
                lfUser.a("date_sign_up", (Object) Calendar.getInstance().getTimeInMillis());
                String locale = activity.getResources().getConfiguration().locale.toString();
                lfUser.a("locale", (Object) locale);
                lfUser.a("login_type", (Object) "google");

                lfUser.a("app_habits_ver", (Object) activity.versionName);
                lfUser.a("app_habits_ver_code", (Object) activity.versionCode);

                try {
                    lfUser.h();
                } catch (fj pe) {
                    pe.printStackTrace();
                    message = "Signup error: " + pe.getMessage();
                    return false;
                }

                lfUser.B();

                //update location
                GeoLocationManager.getInstance().requestLocation(activity);

                String locationId = activity.userManager.getStoredLocationId();
                if (!locationId.equalsIgnoreCase("")) {
                    hc location = hc.a("Location", locationId);
                    lfUser.a("location", location);
                }
                lfUser.B();

                //get profile image
                Resources r = activity.getResources();
                float px = 200 * (r.getDisplayMetrics().xdpi / 160f);
                int pixelInDp = Math.round(px);
                String urlProfileFacebook = profileImage.substring(0, profileImage.length() - 2);
                String urlProfile = urlProfileFacebook + pixelInDp;
                new ProfileImageTask(activity).execute(urlProfile);

                authenticated = true;
            } else {
                HashMap<String, Object> paramsGoogle = new HashMap<>();
                paramsGoogle.put("email", emailAddress);
                String token = null;
                try {
                    token = (String) ew.a("getUserSessionToken", paramsGoogle);
                    message = "token: " + token;
                } catch (fj e1) {
                    e1.printStackTrace();
                    message = "getUserSessionToken: " + e1.getMessage();
                    return false;
                }

                if (!token.equalsIgnoreCase("")) {
                    try {
                        mm.s(token);
                    } catch (fj pe) {
                        pe.printStackTrace();
                        message = "getUserSessionToken become: " + pe.getMessage();
                        return false;
                    }

                    authenticated = true;
                    new MessageDialog(activity).loadVisibility();

                }
            }
        }

        return authenticated;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return signInWithGoogle();
    }

    @Override
    protected final void onPreExecute() {
        activity.showProgress(true);
    }

    @Override
    protected final void onPostExecute(final Boolean success) {

        activity.showProgress(false);

        if (success) {
            String message = "LOGGED: " + mm.i().g() + " uid: " + mm.i().w();
            final Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
