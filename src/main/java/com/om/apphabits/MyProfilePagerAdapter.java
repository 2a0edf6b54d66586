/*
 * Supplies the two profile pages, today and all time, to a ViewPager and reacts to page changes.
 * getItem creates and remembers each page's fragment, and getPageTitle gives upper-cased titles.
 * onPageSelected hands the tracker a value built from myprofile, swipe and a section label, then
 * resets the action bar title and icon.
 */
package com.om.apphabits;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.analytics.tracking.android.au;

import java.util.Locale;

public final class MyProfilePagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    final MyProfileActivity activity;
    private int pageCount;
    Context context;
    MyProfileTodayFragment todayFragment;
    MyProfileAllTimeFragment allTimeFragment;

    public MyProfilePagerAdapter(MyProfileActivity activity, FragmentManager fm, Context context) {
        super(fm);
        // The page count comes from MyProfileActivity.startPage and is fixed here, while only
        // positions 0 and 1 have a fragment and a title; others get null.
        this.pageCount = MyProfileActivity.startPage;
        this.todayFragment = null;
        this.allTimeFragment = null;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Both pages set the same title and icon, and only the tracker label differs, section_01
        // or section_02.
        switch (position) {
            case 0:
                activity.tracker.a(au.a("myprofile", "swipe", "section_01").a());
                activity.setTitle(R.string.app_name);
                activity.getSupportActionBar().setIcon(R.drawable.ic_menu_mevs);
                break;
            case 1:
                activity.tracker.a(au.a("myprofile", "swipe", "section_02").a());
                activity.setTitle(R.string.app_name);
                activity.getSupportActionBar().setIcon(R.drawable.ic_menu_mevs);
                break;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final int getCount() {
        return this.pageCount;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Titles are upper-cased with the device's default locale.
        Locale locale = Locale.getDefault();
        switch (position) {
            case 0:
                return activity.getString(R.string.title_myprofile_section1).toUpperCase(locale);
            case 1:
                return activity.getString(R.string.title_myprofile_section2).toUpperCase(locale);
            default:
                return null;
        }
    }

    @Override
    public final Fragment getItem(int position) {
        // Each call creates a new fragment and overwrites the stored reference;
        // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for that
        // position.
        switch (position) {
            case 0:
                this.todayFragment = new MyProfileTodayFragment();
                return this.todayFragment;
            case 1:
                this.allTimeFragment = new MyProfileAllTimeFragment();
                return this.allTimeFragment;
            default:
                return null;
        }
    }

}
