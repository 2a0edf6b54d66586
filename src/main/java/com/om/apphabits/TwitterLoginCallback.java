package com.om.apphabits;

import android.content.Intent;

import com.om.apphabits.database.MessageDialog;
import com.parse.fj;
import com.parse.hc;
import com.parse.ml;
import com.parse.mm;

import java.util.Calendar;

final class TwitterLoginCallback extends com.parse.aa {
    final TwitterLoginClickListener clickListener;

    TwitterLoginCallback(TwitterLoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void a(mm user, fj err) {
        if (user == null) {
            String errorMsg = "ParseException: " + err.getMessage();
            clickListener.activity.showProgress(false);
        } else if (user.M()) {
            user.B();
            GeoLocationManager.getInstance().requestLocation(clickListener.activity);
            if (user.m("name") == null) {
                user.a("name", (Object) ml.b().f);
            }
            user.a("date_sign_up", (Object) Calendar.getInstance().getTimeInMillis());
            String locale = clickListener.activity.getResources().getConfiguration().locale.toString();
            user.a("locale", (Object) locale);
            user.a("login_type", (Object) "twitter");
            String locationId = GeoLocationManager.getStoredLocationId();
            if (!locationId.equalsIgnoreCase("")) {
                hc location = hc.a("Location", locationId);
                user.a("location", location);
            }
            user.a("app_habits_ver", (Object) clickListener.activity.versionName);
            user.a("app_habits_ver_code", (Object) clickListener.activity.versionCode);
            user.B();
            clickListener.activity.showProgress(false);
            final Intent intent = new Intent(clickListener.activity, MainActivity.class);
            clickListener.activity.startActivity(intent);
            clickListener.activity.finish();
        } else {
            new MessageDialog(clickListener.activity).loadVisibility();
            clickListener.activity.showProgress(false);
            final Intent intent = new Intent(clickListener.activity, MainActivity.class);
            clickListener.activity.startActivity(intent);
            clickListener.activity.finish();
        }
    }
}
