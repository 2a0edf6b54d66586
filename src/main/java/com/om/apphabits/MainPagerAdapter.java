/*
 * Supplies the four main pages to the ViewPager and reacts to page changes. getItem creates each
 * page's fragment and keeps a reference in a field. onPageSelected hands the tracker a value built
 * from main, swipe and a section label, then sets the action bar title and icon for the chosen
 * page. refreshFragments reruns onResume on whichever fragments have been created.
 */
package com.om.apphabits;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.analytics.tracking.android.au;

import java.util.Locale;

public final class MainPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    final MainActivity activity;
    /**
     * Fixed at construction from MainActivity.NUM_PAGES, while getItem, getPageTitle and
     * onPageSelected handle positions 0 to 3 only.
     */
    private int pageCount;
    Context context;
    /**
     * Each of these stays null until getItem builds the fragment for its position, and
     * refreshFragments skips the null ones.
     */
    HomeFragment homeFragment;
    StatsFragment statsFragment;
    LaunchpadFragment launchpadFragment;
    MoreFragment moreFragment;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm, Context context) {
        super(fm);
        this.pageCount = MainActivity.NUM_PAGES;
        this.homeFragment = null;
        this.statsFragment = null;
        this.launchpadFragment = null;
        this.moreFragment = null;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Position 3 sets only the title, so the action bar keeps whichever icon the previous page
        // set.
        switch (position) {
            case 0:
                activity.tracker.a(au.a("main", "swipe", "section_01").a());
                activity.setTitle(R.string.app_name);
                activity.getSupportActionBar().setIcon(R.drawable.ic_launcher);
                break;
            case 1:
                activity.tracker.a(au.a("main", "swipe", "section_02").a());
                activity.setTitle(R.string.app_name);
                activity.getSupportActionBar().setIcon(R.drawable.ic_launcher);
                break;
            case 2:
                activity.tracker.a(au.a("main", "swipe", "section_03").a());
                activity.setTitle(R.string.launchpad_name);
                activity.getSupportActionBar().setIcon(R.drawable.ic_launcher_launchpad);
                break;
            case 3:
                activity.tracker.a(au.a("main", "swipe", "section_04").a());
                activity.setTitle("DEV STUFF");
                break;
        }
    }

    @Override
    public final int getCount() {
        return this.pageCount;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Titles are upper-cased with the device's default locale, and a position outside 0 to 3
        // gets null.
        Locale locale = Locale.getDefault();
        switch (position) {
            case 0:
                return activity.getString(R.string.title_section1).toUpperCase(locale);
            case 1:
                return activity.getString(R.string.title_section2).toUpperCase(locale);
            case 2:
                return activity.getString(R.string.title_section3).toUpperCase(locale);
            case 3:
                return activity.getString(R.string.title_section4).toUpperCase(locale);
            default:
                return null;
        }
    }

    @Override
    public final Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // that position, so a fragment the manager restores on its own never reaches these fields.
        switch (position) {
            case 0:
                this.homeFragment = new HomeFragment();
                return this.homeFragment;
            case 1:
                this.statsFragment = new StatsFragment();
                return this.statsFragment;
            case 2:
                this.launchpadFragment = new LaunchpadFragment();
                return this.launchpadFragment;
            case 3:
                this.moreFragment = new MoreFragment();
                return this.moreFragment;
            default:
                return null;
        }
    }

    /**
     * Calls each created page's onResume directly, outside the fragment lifecycle, so every page
     * redoes its resume work in one pass.
     */
    public final void refreshFragments() {
    	// Home
        if(this.homeFragment != null)
        	this.homeFragment.onResume();
        // Stats
        if(this.statsFragment != null)
        	this.statsFragment.onResume();
        // Launchpad
        if(this.launchpadFragment != null)
        	this.launchpadFragment.onResume();
        // More
        if(this.moreFragment != null) 
        	this.moreFragment.onResume();
    }
}
