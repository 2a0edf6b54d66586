/*
 * Mirrors the WebView's load progress into the host activity while the contact page loads: the
 * title shows loading text, and the progress bar advances.
 */
package com.om.apphabits.activity.info;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.om.apphabits.R;

final class ContactChromeClient extends WebChromeClient {

	final InfoDetailFragment owner;
	private final Activity activity;

	ContactChromeClient(InfoDetailFragment owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {

		// Activities and WebViews measure progress with different scales.
		activity.setTitle(R.string.loading);
		// WebView reports 0 to 100 while Activity progress runs 0 to 10000, so 57 becomes 5700.
		activity.setProgress(progress * 100);

		// Every earlier callback resets the loading title; only 100 restores the contact title.
		if (progress == 100) {
			activity.setTitle(R.string.title_info_contact);
		}

	}

}
