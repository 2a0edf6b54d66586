package com.om.apphabits;

import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ml;
import com.parse.ParseUser;
import com.parse.pz;

/**
 * Reports the result of linking a Twitter account.
 */
final class TwitterLinkCallback extends pz {

	final AccountActivity activity;

	TwitterLinkCallback(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(ParseException e) {
		// Success is decided from the linked state, not from e, so e may be null here.
		if (ml.a(ParseUser.getCurrentUser())) {
			Toast toast = Toast.makeText(activity, R.string.twitter_link, Toast.LENGTH_SHORT);
			toast.show();
		} else {
			// The failure text is built but never shown or sent; e is null when the link ended
			// without an error.
			String message = "LT ParseException: " + (e != null ? e.getMessage() : null);
			String report = "linking twitter: " + (e != null ? e.getMessage() : null);
		}
	}
}
