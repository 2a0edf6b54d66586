/*
 * Mirrors the WebView's load progress into the host activity for the legal page, showing loading
 * text in the title until the page is complete.
 */
package com.om.apphabits.activity.info;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.om.apphabits.R;

final class LegalChromeClient extends WebChromeClient {

	final InfoDetailFragment owner;
	private final Activity activity;

	LegalChromeClient(InfoDetailFragment owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {

		// Activities and WebViews measure progress with different scales.
		activity.setTitle(R.string.loading);
		// Scales WebView's 0 to 100 range to the Activity's 0 to 10000, e.g. 42 becomes 4200.
		activity.setProgress(progress * 100);

		// Only full completion sets the legal title; each earlier call shows the loading title
		// again.
		if (progress == 100) {
			activity.setTitle(R.string.title_info_legal);
		}

	}

}
