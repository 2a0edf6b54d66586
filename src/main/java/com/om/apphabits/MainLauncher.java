/*
 * Runnable posted by SplashTask that opens MainActivity with the splash screen's fragmentNumber as
 * the "fragmentNumber" extra, then finishes the splash screen with a fade.
 */
package com.om.apphabits;

import android.content.Intent;

final class MainLauncher implements Runnable {
	final SplashTask activity;
	MainLauncher(SplashTask splashActivity) {
		activity = splashActivity;
	}
	
	@Override
	public final void run() {
		Intent mainUiIntent = new Intent (activity.screen, MainActivity.class);
		mainUiIntent.putExtra("fragmentNumber", activity.screen.fragmentNumber);
		activity.screen.startActivity(mainUiIntent);
		activity.screen.finish();
		activity.screen.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
