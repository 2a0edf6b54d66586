/*
 * Loads today's usage data off the main thread and turns it into cards on the today profile page.
 * doInBackground reads the app list and the category stats from the shared CloudSync instance,
 * then requests mean usage figures for the first five visible apps. onPostExecute rebuilds the
 * fragment's CardUI from those fields, headed by a card titled with the current date. onPreExecute
 * turns the progress indicator on, and each branch of onPostExecute with an activity turns it off.
 */
package com.om.apphabits;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.om.apphabits.database.CloudSync;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * apps, values and countsByApp carry results from the background thread to the UI thread, so an
 * instance can run only once, as AsyncTask requires.
 */
public final class TodayStatsTask extends AsyncTask {
	final MyProfileTodayFragment fragment;
	ArrayList apps;
	double[] values;
    HashMap countsByApp;

	public TodayStatsTask(MyProfileTodayFragment todayStatsFragment) {
		this.fragment = todayStatsFragment;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Get data from the database
        CloudSync cloudSync = CloudSync.getInstance();
    	// Get the apps and their stats
        apps = cloudSync.getPackagesForDate("");
        // Get category values
        values = cloudSync.getCategoryStats();
		// Mean usage stats for the first five visible apps
        countsByApp = new HashMap <String, Double> ();
        int tmpShowCount = 0;
        if (apps != null) {
            for(Iterator <Object> iterator = apps.iterator(); iterator.hasNext(); ) {
                AppUsageInfo app = (AppUsageInfo)iterator.next();
                if(!app.visible) continue;
                // Uses the same skipping and counting as the card loop below, so both pick the
                // same apps. Hidden apps are skipped, and the sixth visible app sees 5 and breaks,
                // leaving at most five packages seeded with 0.0.
                if(tmpShowCount++ == 5) break;
                countsByApp.put(app.packageName, 0.0);
            }
        }
		// Request mean usage stats for these apps
		countsByApp = cloudSync.addMeanUsageStats(countsByApp);

		return true;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// With the fragment's view gone nothing is drawn, and only the progress indicator is
		// cleared, if an activity is still attached.
		if (fragment.getView() != null) {
			fragment.emptyView.clearAnimation();
			fragment.emptyView.setVisibility(View.GONE);
            fragment.cardsView.b();
        
	    	// Add info card
	    	if(AppUtils.isOptionEnabled(fragment.getString(R.string.info_tag_statstoday))) {
	            InfoCard infoCard = new InfoCard(
	            		fragment.getString(R.string.info_title_statstoday),
	            		fragment.getString(R.string.info_description_statstoday),
	            		fragment.getString(R.string.info_tag_statstoday),
	            		new Intent(AppHabitsApplication.getAppContext(), HelpActivity.class));
	            fragment.cardsView.a(infoCard);
            }
            if(apps != null) {
                // Add stats overview
                com.fima.cardsui.a.d spacer = new com.fima.cardsui.a.d();
                fragment.cardsView.a(spacer);
                Context context = AppHabitsApplication.getAppContext();
                Locale locale = fragment.getResources().getConfiguration().locale;
                // The header shows the short weekday, short month, two-digit day and four-digit
                // year in the locale of the fragment's resources; the time is taken when the task
                // finishes, not when the data was read.
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM dd, yyyy", locale);
                double categoryWeights[] = AppUtils.sumWeightsPerGroup(this.apps);
                CategoriesCard categoriesCard = new CategoriesCard(sdf.format(Calendar.getInstance().getTime()),
                        categoryWeights, values);
                fragment.cardsView.a(categoriesCard);
                // Card list stack
                com.fima.cardsui.a.d cardList = new com.fima.cardsui.a.d();
                cardList.a(fragment.getString(R.string.card_stack_title));
                fragment.cardsView.a(cardList);
                // Then, add each line
                int tmpShowCount = 0;
                for(Iterator <Object> iterator = apps.iterator(); iterator.hasNext(); ) {
                    AppUsageInfo app = (AppUsageInfo)iterator.next();
                    if(!app.visible) continue;
                    if(tmpShowCount++ == 5) break;
                    // A package missing from the returned map shows a count of 0.0.
                    double count = countsByApp.get(app.packageName) == null? 0.0 : (double)countsByApp.get(app.packageName);
                    // tmpShowCount is already incremented here, which gives the cards ranks 1 to
                    // 5.
                    MyProfileCard myLine = new MyProfileCard(context, tmpShowCount, app, count);
                    fragment.cardsView.a(myLine);
                }
                fragment.cardsView.a();
                MyProfileActivity.showProgress((MyProfileActivity)fragment.getActivity(), false);
            } else {
            	fragment.cardsView.a();
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.emptyView.setText(R.string.package_loading_error);
                Toast.makeText(fragment.getActivity(), R.string.package_loading_error, Toast.LENGTH_SHORT).show();
                MyProfileActivity.showProgress((MyProfileActivity)fragment.getActivity(), false);
            }
        } else if (fragment.getActivity() != null) {
            MyProfileActivity.showProgress((MyProfileActivity)fragment.getActivity(), false);
        }
	}

	@Override
	protected final void onPreExecute() {
		MyProfileActivity.showProgress((MyProfileActivity)fragment.getActivity(), true);
	}
}
