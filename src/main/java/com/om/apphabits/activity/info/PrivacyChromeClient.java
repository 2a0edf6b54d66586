/*
 * Mirrors the WebView's load progress into the host activity for the privacy page, with a loading
 * title until the page has finished.
 */
package com.om.apphabits.activity.info;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.om.apphabits.R;

final class PrivacyChromeClient extends WebChromeClient {

	final InfoDetailFragment owner;
	private final Activity activity;

	PrivacyChromeClient(InfoDetailFragment owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {

		// Activities and WebViews measure progress with different scales.
		activity.setTitle(R.string.loading);
		// WebView's 0 to 100 is scaled to the Activity's 0 to 10000, so 80 becomes 8000.
		activity.setProgress(progress * 100);

		// The privacy title replaces the loading text only when progress reaches 100.
		if (progress == 100) {
			activity.setTitle(R.string.title_info_privacy);
		}

	}

}
