/*
 * Keeps a static application context for code that has none. In onCreate it initialises the
 * libraries the app uses: ee.a with the app id and client key, static settings on em, fk with the
 * Facebook app id, ml with the Twitter key and secret, then push service registration. News and
 * hint channels are added only for a linked user who has the matching option enabled.
 */
package com.om.apphabits;

import android.app.Application;
import android.content.Context;

import com.om.apphabits.database.AppHabitsDatabase;
import com.parse.PushService;
import com.parse.ee;
import com.parse.em;
import com.parse.fk;
import com.parse.go;
import com.parse.ml;
import com.parse.ParseUser;

public class AppHabitsApplication extends Application
{
    // Keep a reference to the application context
    // located in the Application class
    private static Context appContext;

    // Constructor

    public AppHabitsApplication()
    {
        // Set in the constructor as well as in onCreate, so getAppContext is non-null as soon as
        // the instance exists.
        appContext = this;
    }

    public static Context getAppContext() {
        return appContext;
    }

    // appContext holds this instance, set in the constructor.
    public static AppHabitsApplication getInstance() {
        return (AppHabitsApplication) appContext;
    }


    public static AppHabitsDatabase getDataManager()
    {
        return AppHabitsDatabase.getInstance();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        appContext = this;

        String kAppId = getString(R.string.parse_app_id);
        String kClientKey = getString(R.string.parse_client_key);
        ee.a(this, kAppId, kClientKey);

        ParseUser.N();

        em config = new em();
        em.d = null;
        em.c = null;
        em.a = config.a();
        em.a.e = true;
        em.b = true;

        //Facebook
        fk.a(getString(R.string.facebook_app_id));

        //Twitter
        String TWITTER_KEY = getString(R.string.twitter_key);
        String TWITTER_SECRET = getString(R.string.twitter_secret);
        // Key and secret are written to ml.b() before ml.a() is passed to ParseUser.a, so they are in
        // place when that call runs.
        ml.b().a = TWITTER_KEY;
        ml.b().b = TWITTER_SECRET;
        ParseUser.a(ml.a());
        ml.a = true;

        go.c().B();

        PushService.a(this, MainActivity.class);
        // Each channel name is a string resource and also serves as the option key that is
        // checked.
        if (AppUtils.isUserLinked()){
            if (AppUtils.isOptionEnabled(getString(R.string.channel_apphabits_news)))
                PushService.a(this, getString(R.string.channel_apphabits_news),  MainActivity.class);
            if (AppUtils.isOptionEnabled(getString(R.string.channel_apphabits_hints)))
                PushService.a(this, getString(R.string.channel_apphabits_hints), MainActivity.class);
        }
    }

    /**
     * Called on logout, after the Parse logout: the local usage, config, summaries and pushes
     * belong to the user who left, so they are emptied.
     */
    public void onLogout()
    {
        getDataManager().clearAll();
    }
}
