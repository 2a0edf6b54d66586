/*
 * Handset screen that hosts one InfoDetailFragment for the item id carried in the launching
 * intent. The Up button leads back to InfoListActivity. The activity's start and stop are paired
 * with calls on the analytics tracker. The progress window feature is requested here because the
 * fragment's chrome clients call setProgress on this activity while a page loads.
 */
package com.om.apphabits.activity.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;

import com.google.analytics.tracking.android.p;
import com.om.apphabits.AppHabitsApplication;
import com.om.apphabits.R;

/**
 * An activity representing a single item detail screen. This activity is only
 * used on handset devices. On tablet-size devices, item details are presented
 * side-by-side with a list of items in a {@link InfoListActivity}.
 * <p>
 * This activity is mostly just a 'shell' activity containing nothing more than
 * a {@link InfoDetailFragment}.
 * 
 */
public class InfoDetailActivity extends AppCompatActivity {

	/**
	 * Google Analytics Tracker
	 * 
	 */
	private p tracker = p.a(AppHabitsApplication.getAppContext());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, which is why this comes
		// before super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_detail);

		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity
		// (e.g. when rotating the screen from portrait to landscape).
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it.
		if (savedInstanceState == null) {
			// Create the detail fragment and add it to the activity
			// using a fragment transaction.
			Bundle arguments = new Bundle();
			// The id is passed through unchanged. If the intent has no extra, null is stored, the
			// fragment's map lookup returns no item, and no page is loaded.
			arguments.putString(InfoDetailFragment.ARG_ITEM_ID, getIntent()
					.getStringExtra(InfoDetailFragment.ARG_ITEM_ID));
			InfoDetailFragment fragment = new InfoDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction().add(R.id.info_detail_container, fragment).commit();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Navigate up one level in
			// the application structure, to the list activity.
			NavUtils
					.navigateUpTo(this, new Intent(this, InfoListActivity.class));
			// Consumes the event so the superclass does not handle Up a second time.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with the tracker call in onStop, so every start is matched by a stop.
		tracker.a(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		tracker.a();
	}

}
