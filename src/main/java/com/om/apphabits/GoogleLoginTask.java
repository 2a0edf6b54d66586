/*
 * Signs in with a Google account on a background thread. It reads three strings through the
 * activity's googleApiClient (userId, profileImage, emailAddress) and queries ParseUser for a
 * match on "email". With no match, it builds a new ParseUser with a random password and the app's
 * profile fields, then starts ProfileImageTask. With a match, it gets a session token from the
 * cloud function "getUserSessionToken" and passes it to ParseUser.s. onPreExecute shows progress;
 * onPostExecute hides it and opens MainActivity only on success.
 */
package com.om.apphabits;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Base64;

import com.om.apphabits.database.MessageDialog;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

final class GoogleLoginTask extends AsyncTask<Void, Void, Boolean> {
    final LoginActivity activity;

    GoogleLoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns false on any exception while reading Google data and on ParseException from h(),
     * callFunction or s(). Also returns false when the email or the token is "". Returns true only
     * at the end of the new-user path or after s(token).
     */
    private Boolean signInWithGoogle() {

        Boolean authenticated = false;
        String userId = "";
        String profileImage = "";
        String emailAddress = "";

        try {

            // When the first call returns null, all three strings stay "", so the email check
            // below skips everything.
            if (com.google.android.gms.plus.d.g.a(activity.googleApiClient) != null) {

                com.google.android.gms.plus.a.b.a_2 data = com.google.android.gms.plus.d.g.a(activity.googleApiClient);
                userId = data.e();
                profileImage = data.f().e();
                emailAddress = com.google.android.gms.plus.d.h.a(activity.googleApiClient);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (!emailAddress.equalsIgnoreCase("")) {
            ParseQuery query = ParseUser.O();
            query.whereEqualTo("email", emailAddress);

            ParseUser lfExistingUser = null;
            try {
                // A ParseException here leaves lfExistingUser null, so a failed lookup takes the
                // new-user path.
                lfExistingUser = ((ParseUser) query.b()).l();
            } catch (ParseException pe) {
                pe.printStackTrace();
            }

            //User not found, signing up
            if (lfExistingUser == null) {

                //signing-up
                if (ParseUser.getCurrentUser() != null) {
                    // ParseUser.k() runs only when a current user exists.
                    ParseUser.k();
                }

                ParseUser lfUser = new ParseUser();
                lfUser.r(emailAddress);
                lfUser.b(emailAddress);
                // Base64.DEFAULT wraps lines, so a 36-character UUID string gives 48 Base64
                // characters plus a trailing newline.
                lfUser.q(Base64.encodeToString(UUID.randomUUID().toString().getBytes(), android.util.Base64.DEFAULT));
                // "name" takes the userId string read from the Google data.
                lfUser.put("name", userId);

                //setting properties
                lfUser.put("date_sign_up", Calendar.getInstance().getTimeInMillis());
                String locale = activity.getResources().getConfiguration().locale.toString();
                lfUser.put("locale", locale);
                lfUser.put("login_type", "google");

                lfUser.put("app_habits_ver", activity.versionName);
                lfUser.put("app_habits_ver_code", activity.versionCode);

                try {
                    lfUser.h();
                } catch (ParseException pe) {
                    pe.printStackTrace();
                    return false;
                }

                lfUser.B();

                //update location
                GeoLocationManager.getInstance().requestLocation(activity);

                String locationId = activity.userManager.getStoredLocationId();
                if (!locationId.equalsIgnoreCase("")) {
                    ParseObject location = ParseObject.createWithoutData("Location", locationId);
                    lfUser.put("location", location);
                }
                lfUser.B();

                //get profile image
                Resources r = activity.getResources();
                // Scales 200 by xdpi/160. For example, an xdpi of 320 gives 400 pixels.
                float px = 200 * (r.getDisplayMetrics().xdpi / 160f);
                int pixelInDp = Math.round(px);
                // Replaces the last two characters with the pixel size. A URL ending "sz=50"
                // becomes "sz=400" for the example above.
                String urlProfileFacebook = profileImage.substring(0, profileImage.length() - 2);
                String urlProfile = urlProfileFacebook + pixelInDp;
                // The image task runs on its own, and this method returns true without waiting for
                // it.
                new ProfileImageTask(activity).execute(urlProfile);

                authenticated = true;
            } else {
                HashMap<String, Object> paramsGoogle = new HashMap<>();
                paramsGoogle.put("email", emailAddress);
                String token = null;
                try {
                    token = (String) ParseCloud.callFunction("getUserSessionToken", paramsGoogle);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    return false;
                }

                // An empty token leaves authenticated false, so the login screen stays.
                if (!token.equalsIgnoreCase("")) {
                    try {
                        ParseUser.s(token);
                    } catch (ParseException pe) {
                        pe.printStackTrace();
                        return false;
                    }

                    authenticated = true;
                    // The dialog visibility is loaded only on the existing-account path.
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

        // Progress is hidden in both outcomes; a false result shows nothing else.
        activity.showProgress(false);

        if (success) {
            String message = "LOGGED: " + ParseUser.getCurrentUser().g() + " uid: " + ParseUser.getCurrentUser().getObjectId();
            final Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
