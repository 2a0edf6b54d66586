/*
 * Drawer toggle that switches the action bar title with the drawer state. Opening shows the
 * activity's originalTitle and closing restores its title. Each change then calls
 * invalidateOptionsMenu so the options menu is rebuilt for the new state.
 */
package com.om.apphabits;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

final class NavigationDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {
    final MainActivity activity;

    NavigationDrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawer) {
        // drawer_open and drawer_close serve as the accessibility descriptions for the toggle's
        // two states.
        super(hostActivity, drawer, R.string.drawer_open, R.string.drawer_close);
        this.activity = activity;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        activity.getSupportActionBar().setTitle(activity.originalTitle);
        activity.invalidateOptionsMenu();
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        activity.getSupportActionBar().setTitle(activity.title);
        activity.invalidateOptionsMenu();
    }
}
