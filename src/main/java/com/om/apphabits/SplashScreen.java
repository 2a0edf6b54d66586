/*
 * Shows the splash layout with the app version and a fading logo, counts launches in shared
 * preferences, then starts SplashTask with this activity. The fragmentNumber extra from the
 * starting intent is kept in a package-visible field and is 0 when absent.
 */
package com.om.apphabits;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * SplashScreen
 *
 */

public class SplashScreen extends Activity {

	private final int splashDelay = 600;
	int fragmentNumber;

	DeviceIdentity identity = DeviceIdentity.getInstance();

	private com.google.analytics.tracking.android.p tracker = com.google.analytics.tracking.android.p.a(AppHabitsApplication.getAppContext());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// show the app version number
		String versionName = "";
		try {
			// If the package lookup fails, the version label stays empty.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		TextView tv = (TextView) findViewById(R.id.versionText);
		tv.setText(versionName);
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		ImageView animLogo = (ImageView) findViewById(R.id.imgLogo);
		animLogo.startAnimation(myFadeInAnimation);

		Intent intent = getIntent();
		fragmentNumber = intent.getIntExtra("fragmentNumber", 0);

		// check app launch times
		SharedPreferences prefs = SplashScreen.this.getSharedPreferences(getString(R.string.preferences_name), MODE_MULTI_PROCESS);
		// The count starts at 0 on the first run, so the first launch stores 1.
		int launchCount = prefs.getInt("runs", 0); //0 is default
		launchCount++;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("runs", launchCount);
		// commit writes synchronously, so the new count is saved before SplashTask starts.
		editor.commit();

		// start the splash task
		new SplashTask(this).execute(new Void[0]);

	}

	@Override
	public void onResume() {
		super.onResume();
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
