/*
 * When its a method gets a null exception, it shows the twitter_unlink text as a short toast;
 * otherwise it does nothing.
 */
package com.om.apphabits;

import android.widget.Toast;

import com.parse.ParseException;
import com.parse.pz;

final class TwitterUnlinkCallback extends pz {
	final AccountActivity activity;

	TwitterUnlinkCallback(AccountActivity accountActivity) {
		this.activity = accountActivity;
	}

	@Override
	public final void a(ParseException ex) {
		if (ex == null) {
			Toast.makeText(activity, R.string.twitter_unlink,
					Toast.LENGTH_SHORT).show();
		}
	}
}
