/*
 * Loads usage numbers for the dialog's app off the UI thread, then fills the dialog's card view.
 * doInBackground builds usageMap through CloudSync. onPostExecute, on the UI thread, reads it to
 * add a title card and a MyProfileCard, or shows an error text and toast when the dialog has no
 * app.
 */
package com.om.apphabits;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.fima.cardsui.a.d;
import com.om.apphabits.database.CloudSync;

import java.util.HashMap;

public final class StatsLoadTask extends AsyncTask {
	HashMap usageMap;
	final StatsDialog dialog;

	public StatsLoadTask(StatsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final Object doInBackground(Object[] postLinks0) {
		CloudSync cloudManager = CloudSync.getInstance();
		// A fresh map on each run, which stays empty when there is no app.
		usageMap = new HashMap<String, Double>();
		// Without an app onPostExecute shows the loading error.
		if (dialog.app != null) {
			// The package is seeded with 0.0, and the map is replaced by whatever
			// addMeanUsageStats returns.
			usageMap.put(dialog.app.packageName, 0.0);
			usageMap = cloudManager.addMeanUsageStats(usageMap);
		}
		return true;
	}

	@Override
	protected final void onPostExecute(Object result) {
		dialog.statusText.clearAnimation();
		dialog.statusText.setVisibility(View.GONE);
		dialog.cardsView.b();
		if (dialog.app == null) {
			dialog.cardsView.a();

			dialog.statusText.setVisibility(View.VISIBLE);
			dialog.statusText.setText(R.string.package_loading_error);

			Toast.makeText(dialog.context, R.string.package_loading_error,
					Toast.LENGTH_SHORT).show();
		} else {
			d texCard = new d();
			texCard.a(dialog.context.getString(R.string.card_app_stats_title));
			dialog.cardsView.a(texCard);
			double timesUsed;
			// A missing package key, or a null value for it, gives 0.0, which is passed to
			// MyProfileCard.
			if(usageMap.get(dialog.app.packageName)==null){
				timesUsed = 0.0;
			} else{
				timesUsed = (Double)usageMap.get(dialog.app.packageName);
			}
			MyProfileCard mCard = new MyProfileCard(dialog.context,
					1, dialog.app, timesUsed);
			dialog.cardsView.a(mCard);
			dialog.cardsView.a();
		}
	}

}
