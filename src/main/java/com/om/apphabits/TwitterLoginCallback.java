/*
 * Receives the ParseUser result of the Twitter login started by TwitterLoginClickListener. A null
 * user only hides progress. When user.M() is true, the account gets a name if it has none, plus
 * sign-up date, locale, "twitter" login type, location and app version fields. Otherwise
 * MessageDialog visibility is loaded. Both non-null branches open MainActivity and finish the
 * login activity.
 */
package com.om.apphabits;

import android.content.Intent;

import com.om.apphabits.database.MessageDialog;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ml;
import com.parse.ParseUser;

import java.util.Calendar;

final class TwitterLoginCallback extends com.parse.aa {
    final TwitterLoginClickListener clickListener;

    TwitterLoginCallback(TwitterLoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void a(ParseUser user, ParseException err) {
        // The err argument is never read; the login screen stays with progress hidden.
        if (user == null) {
            clickListener.activity.showProgress(false);
        } else if (user.M()) {
            user.B();
            GeoLocationManager.getInstance().requestLocation(clickListener.activity);
            // The name from ml.b().f is used only when "name" is still null, so an existing name
            // is kept.
            if (user.m("name") == null) {
                user.put("name", ml.b().f);
            }
            user.put("date_sign_up", Calendar.getInstance().getTimeInMillis());
            String locale = clickListener.activity.getResources().getConfiguration().locale.toString();
            user.put("locale", locale);
            user.put("login_type", "twitter");
            // An empty stored id means no "location" pointer is added.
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
