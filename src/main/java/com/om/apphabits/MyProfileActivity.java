/*
 * Hosts the profile screen: a ViewPager driven by MyProfilePagerAdapter, which also listens for
 * page changes. A title-bar spinner is shared through the reference-counted showProgress. The back
 * and home keys and the up button finish the activity, onResume refreshes the notification, and
 * the tracker gets paired calls in onStart and onStop.
 */
package com.om.apphabits;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

public class MyProfileActivity extends android.support.v7.app.AppCompatActivity {

	private ViewPager pager;
	private DeviceIdentity identity = DeviceIdentity.getInstance();
	/**
	 * Static, so it outlives this instance; each onCreate replaces it.
	 */
	static MyProfilePagerAdapter pagerAdapter;
	com.google.analytics.tracking.android.p tracker = com.google.analytics.tracking.android.p.a(AppHabitsApplication.getAppContext());

	int progressCount = 0;
	boolean progressVisible = false;

	static int startPage = 2;

	// reference-counted indeterminate progress indicator in the title bar
	static void showProgress(MyProfileActivity activity, boolean show) {
		// Hide lowers the count before the check, and show raises it after the check. Trace from
		// 0: a show turns the spinner on and leaves the count at 1, and a second show only raises
		// it to 2. The hide that brings the count back to 0 turns it off.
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
		// Window features must be requested before the content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_my_profile);

		pagerAdapter = new com.om.apphabits.MyProfilePagerAdapter(this, getSupportFragmentManager(), getApplicationContext());
		pager = (ViewPager) findViewById(R.id.pager);

		pager.setAdapter(pagerAdapter);
		// The adapter also serves as the page-change listener.
		pager.setOnPageChangeListener(pagerAdapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	// finish on back and home keys
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		// The key is still passed to super after finish.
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
