/*
 * Acts as a pass-through entry point. On creation it starts SplashScreen with fragmentNumber 2 and
 * then finishes at once, so it never stays on screen, and onResume refreshes the notification.
 */
package com.om.apphabits;

import android.content.Intent;
import android.os.Bundle;

public class LaunchpadActivity extends android.support.v4.app.FragmentActivity {
	private com.google.analytics.tracking.android.p tracker = com.google.analytics.tracking.android.p
			.a(AppHabitsApplication.getAppContext());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker.a(com.google.analytics.tracking.android.au.a("icon", "click", "launchpad").a());
		// Start the app on the launchpad page
		Intent intent = new Intent(this, SplashScreen.class);
		// MainActivity reads this key, and for the value 2 it opens its third pager page with the
		// launchpad title and icon.
		intent.putExtra("fragmentNumber", 2);
		startActivity(intent);
		// Finishing right after startActivity keeps this activity off the back stack.
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refresh the notification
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
