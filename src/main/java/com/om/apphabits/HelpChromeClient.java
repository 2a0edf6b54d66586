/*
 * Shows WebView loading progress on the given activity: the title reads the loading string while
 * updates arrive and switches back to the help title at 100.
 */
package com.om.apphabits;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class HelpChromeClient extends WebChromeClient {
	final HelpActivity helpActivity;
	private final Activity activity;

	HelpChromeClient(HelpActivity helpActivity, Activity activity0) {
		this.helpActivity = helpActivity;
		this.activity = activity0;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		activity.setTitle(R.string.loading);
		// Activity.setProgress takes 0 to 10000, so the WebView's 0 to 100 value is scaled by 100;
		// 100 gives 10000, a full bar.
		activity.setProgress(progress * 100);
		if (progress == 100) {
			activity.setTitle(R.string.title_activity_help);
		}
	}
}
