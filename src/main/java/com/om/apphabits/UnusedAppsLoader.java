/*
 * Finds installed packages whose usageRatio in CloudSync's list is under 0.05 percent or that are
 * missing from it, and shows them as cards in UnusedAppsFragment. doInBackground removes the
 * well-used names from all installed packages, builds an AppUsageInfo for each remaining one and
 * sorts by name. onPostExecute adds an optional info card and one card per visible app, or a
 * no_unused message. onPreExecute turns the activity's progress indicator on and onPostExecute
 * turns it off.
 */
package com.om.apphabits;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.om.apphabits.database.CloudSync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 
 * Task that lists the installed applications with little or no recorded usage
 */
public final class UnusedAppsLoader extends AsyncTask<Object, Void, Object> {
	final UnusedAppsFragment fragment;
	ArrayList<AppUsageInfo> apps;
	
	public UnusedAppsLoader(UnusedAppsFragment contentFragment) {
		fragment = contentFragment;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		// get list of apps with non-zeroes usage
		ArrayList<AppUsageInfo> allUsage = CloudSync.getInstance().getSortedPackages();
		ArrayList<String> knownPackages = new ArrayList<String>();
		for(AppUsageInfo app : allUsage) {
			// usageRatio is in percent, so 0.05 means 43.2 seconds per covered day; over 7 days an
			// app needs 302.4 seconds to count as used.
			if(app.usageRatio >= 0.05) { // at least 0.05 percent
				knownPackages.add(app.packageName);
			}
		}

		Context context = AppHabitsApplication.getAppContext();
		List<ApplicationInfo> installedApps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		ArrayList<String> allPackages = new ArrayList<String>();
		for( ApplicationInfo info : installedApps) {
			allPackages.add(info.packageName);
		}
		// exclude apps with some activity
		allPackages.removeAll(knownPackages);
				
		apps = new ArrayList<AppUsageInfo>();
		for( String activePackage : allPackages) { 
			// Each AppUsageInfo(String) queries the package manager and writes visibility to the
			// settings store, work done here off the UI thread.
			apps.add(new AppUsageInfo(activePackage));
		}
		
		// sort by name
		Collections.sort(apps, new NameComparator());
		return true;
	}
	
	@Override
    protected final void onPostExecute(Object result) {
		// getView is null once the fragment's view is gone; then only the progress indicator is
		// reset, and only while an activity is attached.
		if(fragment.getView() != null) {
			fragment.textView.clearAnimation();
			fragment.textView.setVisibility(View.GONE);
			fragment.cardsView.b();
			if(AppUtils.isOptionEnabled(fragment.getString(R.string.info_tag_unused))) {
				InfoCard infoCard = new InfoCard(
						fragment.getString(R.string.info_title_unused),
						fragment.getString(R.string.info_description_unused),
						fragment.getString(R.string.info_tag_unused),
						new Intent(AppHabitsApplication.getAppContext(), HelpActivity.class));
				fragment.cardsView.a(infoCard);
			}
			
			if(apps != null && !apps.isEmpty()) {
				fragment.cardsView.a(new com.fima.cardsui.a.d());
				// Card numbers start at 1 and count only visible apps, so hidden apps leave no
				// gaps.
				int totalCards = 1;
				for( AppUsageInfo app : apps) {
					if(app.visible) {
						UnusedAppCard unusedAppCard = new UnusedAppCard(app, totalCards);
						fragment.cardsView.a(unusedAppCard);
						++totalCards;
					}
				}
				
				fragment.cardsView.a();
				UnusedAppsActivity.showProgress((UnusedAppsActivity)fragment.getActivity(), false);
			} else {
				fragment.cardsView.a();
				fragment.textView.setVisibility(View.VISIBLE);
				// An empty result shows no_unused both in the fragment's text and as a toast.
				fragment.textView.setText(R.string.no_unused);
				Toast.makeText(fragment.getActivity(), R.string.no_unused, Toast.LENGTH_SHORT).show();
				UnusedAppsActivity.showProgress((UnusedAppsActivity)fragment.getActivity(), false);
			
			}
		} else if(fragment.getActivity() != null) {
			UnusedAppsActivity.showProgress((UnusedAppsActivity)fragment.getActivity(), false);
		}
	}
	
	@Override
	protected final void onPreExecute() {
		UnusedAppsActivity.showProgress((UnusedAppsActivity)fragment.getActivity(), true);
	}
}
