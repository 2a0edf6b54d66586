/*
 * Receives the ParseUser result of the Facebook login started by FacebookLoginClickListener. A
 * null user only hides progress, and the login screen stays. For a non-null user, the branch
 * depends on user.M(). When it is true, the account is filled with sign-up date, locale,
 * "facebook" login type, location and app version fields. Otherwise MessageDialog visibility is
 * loaded. Both non-null branches open MainActivity and finish the login activity.
 */
package com.om.apphabits;

import android.content.Intent;

import com.om.apphabits.database.MessageDialog;
import com.parse.ParseException;
import com.parse.fk;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Calendar;

final class FacebookLoginCallback extends com.parse.aa {
    final FacebookLoginClickListener clickListener;

    FacebookLoginCallback(FacebookLoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void a(ParseUser user, ParseException err) {
        // The err argument is never read; a null user is the only failure signal checked.
        if (user == null) {
            clickListener.activity.showProgress(false);
        } else if (user.M()) {
            user.B();
            GeoLocationManager.getInstance().requestLocation(clickListener.activity);
            // makeMeRequest is made only when fk.a() returns an object and that object's a()
            // returns true.
            com.facebook.bt s = fk.a();
            if (s != null && s.a()) {
                clickListener.activity.makeMeRequest();
            }
            user.put("date_sign_up", Calendar.getInstance().getTimeInMillis());
            String locale = clickListener.activity.getResources().getConfiguration().locale.toString();
            user.put("locale", locale);
            user.put("login_type", "facebook");
            // The id is read from GeoLocationManager's stored value right after requestLocation.
            // An empty string skips the pointer.
            String locationId = GeoLocationManager.getStoredLocationId();
            if (!locationId.equalsIgnoreCase("")) {
                ParseObject location = ParseObject.createWithoutData("Location", locationId);
                user.put("location", location);
            }
            user.put("app_habits_ver", clickListener.activity.versionName);
            user.put("app_habits_ver_code", clickListener.activity.versionCode);
            // This second B() follows all the puts above; the first B() ran before any of them.
            user.B();
            clickListener.activity.showProgress(false);
            final Intent intent = new Intent(clickListener.activity, MainActivity.class);
            clickListener.activity.startActivity(intent);
            clickListener.activity.finish();
        } else {
            // When M() is false, none of the account fields are written.
            new MessageDialog(clickListener.activity).loadVisibility();
            clickListener.activity.showProgress(false);
            final Intent intent = new Intent(clickListener.activity, MainActivity.class);
            clickListener.activity.startActivity(intent);
            clickListener.activity.finish();
        }
    }
}
