/*
 * Runs an email-and-password login attempt off the UI thread, then either opens MainActivity or
 * marks the password field with an error. doInBackground calls loginWithCredentials. That method
 * first makes a static ParseUser call with the activity's email and password. If the call throws,
 * it builds a new ParseUser from the same values plus "date_sign_up", "locale", "login_type",
 * version fields and a stored location. onPostExecute and onCancelled both call
 * LoginActivity.resetLoginState and hide progress. The task reads the activity's email, password,
 * versionName, versionCode and userManager fields.
 */
package com.om.apphabits;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.om.apphabits.database.MessageDialog;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Calendar;

public final class ApphabitsLoginTask extends AsyncTask<Void, Void, Boolean> {
    final LoginActivity activity;

    public ApphabitsLoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns false when offline or when h() throws. Returns true when the first call succeeds or
     * when the new-user path reaches its end.
     */
    private Boolean loginWithCredentials() {

        if (!AppUtils.isNetworkConnected()) {
            // toasts have to be shown on the UI thread
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, R.string.check_internet, Toast.LENGTH_LONG).show();
                }
            });
            return false;
        }

        // Set only when the static call completes without a ParseException; any such exception is
        // logged and sends control to the new-user path.
        boolean logged = false;
        try {
            ParseUser.b(activity.email, activity.password);
            logged = true;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (logged) {
            return true;
        } else {
            ParseUser lfUser = new ParseUser();
            lfUser.b(activity.email);
            lfUser.q(activity.password);
            lfUser.r(activity.email);

            //setting properties
            lfUser.put("date_sign_up", Calendar.getInstance().getTimeInMillis());
            // Configuration.locale.toString() gives strings such as "en_US".
            String locale = activity.getResources().getConfiguration().locale.toString();
            lfUser.put("locale", locale);
            lfUser.put("login_type", "apphabits");

            lfUser.put("app_habits_ver", activity.versionName);
            lfUser.put("app_habits_ver_code", activity.versionCode);

            // A failure here returns false, which onPostExecute shows as an incorrect-password
            // error.
            try {
                lfUser.h();
            } catch (ParseException pe) {
                pe.printStackTrace();
                return false;
            }

            // B() runs twice; only the second call follows the put of the "location" pointer.
            lfUser.B();

            //update location
            GeoLocationManager.getInstance().requestLocation(activity);

            // An empty id means no stored location, so no pointer is added. createWithoutData
            // makes a Location reference holding only its objectId.
            String locationId = activity.userManager.getStoredLocationId();
            if (!locationId.equalsIgnoreCase("")) {
                ParseObject location = ParseObject.createWithoutData("Location", locationId);
                lfUser.put("location", location);
            }
            lfUser.B();
            return true;
        }
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return loginWithCredentials();
    }

    @Override
    protected final void onPostExecute(final Boolean success) {
        // Runs before the branch, so both outcomes reset the login state.
        LoginActivity.resetLoginState(activity);

        if (success) {
            new MessageDialog(activity).loadVisibility();
            activity.showProgress(false);
            final Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.showProgress(false);
            // Any false result lands here, including the offline case that already showed a toast.
            activity.findViewById(R.id.reset_password_button).setVisibility(View.VISIBLE);
            activity.passwordField.setError(activity.getString(R.string.error_incorrect_password));
            activity.passwordField.requestFocus();
        }
    }

    @Override
    protected final void onCancelled() {
        LoginActivity.resetLoginState(activity);
        activity.showProgress(false);
    }
}
