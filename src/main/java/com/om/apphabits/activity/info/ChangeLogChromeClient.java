/*
 * Mirrors the WebView's load progress into the host activity for the change log page, with a
 * loading title during the load.
 */
package com.om.apphabits.activity.info;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.om.apphabits.R;

final class ChangeLogChromeClient extends WebChromeClient {

	final InfoDetailFragment owner;
	private final Activity activity;

	ChangeLogChromeClient(InfoDetailFragment owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {

		// Activities and WebViews measure progress with different scales.
		activity.setTitle(R.string.loading);
		// Converts WebView's 0 to 100 to the Activity's 0 to 10000 scale, e.g. 10 becomes 1000.
		activity.setProgress(progress * 100);

		// Only when progress reaches 100 does the change log title replace the loading text.
		if (progress == 100) {
			activity.setTitle(R.string.title_info_change_log);
		}

	}

}
