/*
 * Handles taps on the main activity's drawer menu. Each item id hands the tracker a value built
 * from main, menu and the item's label, then opens the matching screen or a share chooser with a
 * fade transition. The drawer is closed after every tap.
 */
package com.om.apphabits;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.analytics.tracking.android.au;
import com.om.apphabits.activity.info.InfoListActivity;
import com.om.apphabits.activity.settings.SettingListActivity;

final class MainMenuItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainMenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The switch reads the row id, not its position, so the adapter's ids must run 0 to 6 in
        // this order; any other id starts nothing but still closes the drawer.
        switch ((int) id) {
            case 0:
                activity.tracker.a(au.a("main", "menu", "account").a());
                Intent accountIntent = new Intent(activity, AccountActivity.class);
                // Only the account screen is started for a result, with request code 1; every
                // other item uses startActivity.
                activity.startActivityForResult(accountIntent, 1);
                // overridePendingTransition must follow the start call so that the fade pair
                // replaces the default window animation.
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case 1:
                activity.tracker.a(au.a("main", "menu", "hidden_apps").a());
                Intent hiddenAppsIntent = new Intent(activity, HiddenActivity.class);
                activity.startActivity(hiddenAppsIntent);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case 2:
                activity.tracker.a(au.a("main", "menu", "unused_apps").a());
                Intent unusedAppsIntent = new Intent(activity, UnusedAppsActivity.class);
                activity.startActivity(unusedAppsIntent);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case 3:
                activity.tracker.a(au.a("main", "menu", "settings").a());
                Intent i = new Intent(activity, SettingListActivity.class);
                activity.startActivity(i);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case 4:
                activity.tracker.a(au.a("main", "menu", "help").a());
                Intent helpIntent = new Intent(activity, HelpActivity.class);
                activity.startActivity(helpIntent);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case 5:
                activity.tracker.a(au.a("main", "menu", "info").a());
                Intent infoIntent = new Intent(activity, InfoListActivity.class);
                activity.startActivity(infoIntent);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case 6:
                activity.tracker.a(au.a("main", "menu", "share_the_love").a());
                // Builds a plain-text SEND intent carrying the share_text string and wraps it in a
                // chooser titled with share_chooser, so the user picks the target app each time.
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.share_text));
                activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_chooser)));
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }

        // Close the drawer
        activity.drawerLayout.closeDrawer(activity.drawerList);
    }
}
