/*
 * Runnable posted by SplashTask that opens LoginActivity from the splash screen, finishes the
 * splash screen and applies a fade transition.
 */
package com.om.apphabits;

import android.content.Intent;

final class LoginLauncher implements Runnable {
	final SplashTask activity;
	
	LoginLauncher(SplashTask splashActivity) {
		activity = splashActivity;
	}
	
	@Override
	public final void run() {
		Intent loginIntent = new Intent (activity.screen, LoginActivity.class);
		activity.screen.startActivity(loginIntent);
		activity.screen.finish();
		activity.screen.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
