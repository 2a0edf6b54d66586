/*
 * Hosts the unused-apps screen by placing an UnusedAppsFragment in R.id.container. It has the same
 * title-bar spinner counting, key handling, notification refresh and tracker calls as the profile
 * screen.
 */
package com.om.apphabits;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

public class UnusedAppsActivity extends android.support.v7.app.AppCompatActivity {

	private DeviceIdentity identity = DeviceIdentity.getInstance();
	private com.google.analytics.tracking.android.p tracker = com.google.analytics.tracking.android.p.a(AppHabitsApplication.getAppContext());

	/**
	 * Number of outstanding shows counted by showProgress; the spinner's state flips only as this
	 * passes through 0.
	 */
	int progressCount = 0;
	boolean progressVisible = false;

	// reference-counted indeterminate progress indicator in the title bar
	static void showProgress(UnusedAppsActivity activity, boolean show) {
		// Order matters: hide decrements before the check and show increments after it. So only
		// the first show and the last matching hide toggle the spinner.
		if (!show) {
			activity.progressCount--;
		}
		if (activity.progressCount == 0) {
			activity.progressVisible = !activity.progressVisible;
			activity.setProgressBarIndeterminateVisibility(activity.progressVisible);
		}
		if (show) {
			activity.progressCount++;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_unused_apps);
		// Added only on a fresh start. After recreation the fragment manager restores the fragment
		// itself, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.container, new UnusedAppsFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	// finish on back and home keys
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		// Finishes on back or home, then still passes the key to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) finish();
		return super.onKeyDown( keyCode, event );
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// handle menu item clicks of home button
		if (id == android.R.id.home) {
			finish();
			return true;
		}

		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		NotificationHelper.getInstance().refreshNotification();
	}

	@Override
	public void onStart() {
		super.onStart();
		tracker.a(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		tracker.a();
	}

}
