package com.om.apphabits;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;

final class NavigationDrawerToggle extends android.support.v7.app.q {
    final MainActivity activity;

    NavigationDrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawer) {
        super(hostActivity, drawer);
        this.activity = activity;
    }

    @Override
    public final void a() {
        activity.e().a(activity.originalTitle);
        activity.invalidateOptionsMenu();
    }

    @Override
    public final void b() {
        activity.e().a(activity.title);
        activity.invalidateOptionsMenu();
    }
}
