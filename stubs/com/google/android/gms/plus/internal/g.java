/*
 * Stand-in for Google Play services' Plus client (plus.internal.g), made by the app's
 * plus.e when the client (common.api.e) connects. Connecting (a()) asks the service for the
 * settings' account: the profile the person gave for it in the account dialog
 * (common.AccountPicker.profile). getCurrentPerson() is then that person: e() the name, f() the
 * image, whose e() is the photo address with the service's size parameter "?sz=50" (the app
 * replaces the last two characters with a size of its own). getAccountName() is the account's
 * e-mail. b() disconnects, c() tells whether it is connected.
 */
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.api.b_2;
import com.google.android.gms.plus.a.b.a_2;
import com.google.android.gms.plus.a.b.f;

public class g implements b_2 {
    private final h settings;
    private a_2 person;

    public g(Context context, Looper looper, com.google.android.gms.common.api.g connectionCallbacks, com.google.android.gms.common.api.h connectionFailedListener, h settings) {
        this.settings = settings;
    }

    @Override
    public final void a() {
        String[] profile = AccountPicker.profile(settings.getAccountName());
        person = new Person(profile[0], new Image(profile[1] + "?sz=50"));
    }

    @Override
    public final void b() {
        person = null;
    }

    @Override
    public final boolean c() {
        return person != null;
    }

    public final a_2 getCurrentPerson() {
        return person;
    }

    public final String getAccountName() {
        return settings.getAccountName();
    }

    static final class Person implements a_2 {
        private final String displayName;
        private final f image;

        Person(String displayName, f image) {
            this.displayName = displayName;
            this.image = image;
        }

        @Override
        public final String e() {
            return displayName;
        }

        @Override
        public final f f() {
            return image;
        }
    }

    static final class Image implements f {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        @Override
        public final String e() {
            return url;
        }
    }
}
