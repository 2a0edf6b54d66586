/*
 * Mirrors the WebView's load progress into the host activity for the open source page, showing a
 * loading title until loading completes.
 */
package com.om.apphabits.activity.info;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.om.apphabits.R;

final class OpenSourceChromeClient extends WebChromeClient {

	final InfoDetailFragment owner;
	private final Activity activity;

	OpenSourceChromeClient(InfoDetailFragment owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {

		// Activities and WebViews measure progress with different scales.
		activity.setTitle(R.string.loading);
		// Multiplying by 100 maps WebView's 0 to 100 onto the Activity's 0 to 10000 scale; 25
		// becomes 2500.
		activity.setProgress(progress * 100);

		// The open source title is set only at 100; earlier callbacks keep the loading title.
		if (progress == 100) {
			activity.setTitle(R.string.title_info_open);
		}

	}

}
