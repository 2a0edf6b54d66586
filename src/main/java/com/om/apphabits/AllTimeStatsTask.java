/*
 * Loads all-time usage data off the main thread and turns it into cards on the all-time profile
 * page. doInBackground reads the sorted package list and the category stats from the shared
 * CloudSync instance, then requests mean usage figures for the first five visible apps.
 * onPostExecute rebuilds the fragment's CardUI from those three fields. onPreExecute turns the
 * activity's progress indicator on, and each branch of onPostExecute that still has an activity
 * turns it off again.
 */
package com.om.apphabits;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.om.apphabits.database.CloudSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Results pass from the background thread to the UI thread only through the apps, values and
 * countsByApp fields, so each instance serves a single execute call, as AsyncTask requires.
 */
public final class AllTimeStatsTask extends AsyncTask {
	final MyProfileAllTimeFragment fragment;
	ArrayList apps;
    double[] values;
    HashMap countsByApp;

	public AllTimeStatsTask(MyProfileAllTimeFragment allTimeFragment) {
		this.fragment = allTimeFragment;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Get data from the database
        CloudSync cloudSync = CloudSync.getInstance();
    	// Get sorted packages
        apps = cloudSync.getSortedPackages();
        // Get category values
        values = cloudSync.getCategoryStats();
		// Mean usage stats for the first five visible apps
        countsByApp = new HashMap <String, Double> ();
        int tmpShowCount = 0;
        if (apps != null) {
            for(Iterator <Object> iterator = apps.iterator(); iterator.hasNext(); ) {
                AppUsageInfo app = (AppUsageInfo)iterator.next();
                if(!app.visible) continue;
                // Picks the same apps as the card loop in onPostExecute. Hidden apps are skipped,
                // and since the check reads the count before incrementing it, the sixth visible
                // app sees 5 and stops the loop, so at most five packages are seeded with 0.0.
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
		// A null view means the fragment's layout is gone when the task finishes, so no cards are
		// built and only the progress indicator is cleared, if an activity is still attached.
		if (fragment.getView() != null) {
			fragment.emptyView.clearAnimation();
			fragment.emptyView.setVisibility(View.GONE);
            fragment.cardsView.b();
        
	    	// Add info card
	    	if(AppUtils.isOptionEnabled(fragment.getString(R.string.info_tag_statsall))) {
	            InfoCard infoCard = new InfoCard(
	            		fragment.getString(R.string.info_title_statsall),
	            		fragment.getString(R.string.info_description_statsall),
	            		fragment.getString(R.string.info_tag_statsall),
	            		new Intent(AppHabitsApplication.getAppContext(), HelpActivity.class));
	            fragment.cardsView.a(infoCard);
            }
            // A null package list shows the loading-error text and a toast instead of cards.
            if(apps != null) {
                // Add stats overview
                com.fima.cardsui.a.d spacer = new com.fima.cardsui.a.d();
                fragment.cardsView.a(spacer);
                Context context = AppHabitsApplication.getAppContext();
                double categoryWeights[] = AppUtils.sumWeightsPerGroup(this.apps);
                CategoriesCard categoriesCard = new CategoriesCard("all time",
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
                    // A package that addMeanUsageStats left out of the returned map gets a count
                    // of 0.0.
                    double count = countsByApp.get(app.packageName) == null? 0.0 : (double)countsByApp.get(app.packageName);
                    // tmpShowCount was already incremented, so the cards get ranks 1 to 5 in list
                    // order.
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
